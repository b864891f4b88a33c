/*
 * Deletes the files in the app's database directory, except those whose names appear in an
 * optional exception list. The directory is found as the parent of the database path for a fixed
 * name, so that database file need not exist.
 */
package at.elralix.misc;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class LaolaAppCleaner {

    public static final void deleteAllDatabases(Context context) {
        deleteAllDatabases(context, null);
    }

    /**
     * Names in except are matched exactly against file names. A null or empty array means every
     * file is deleted.
     */
    public static final void deleteAllDatabases(Context ctx, String[] except) {

        File temp = ctx.getDatabasePath("LaolaConfig.db");
        temp = temp.getParentFile();

        ArrayList<String> list = null;

        if(except != null) {
            list = new ArrayList<String>(Arrays.asList(except));
        }

        // Only plain files are deleted. Subdirectories and their contents are left untouched.
        if(temp != null && temp.isDirectory()) {

            File[] files = temp.listFiles();

            for(File file : files) {

                if(file.isFile()) {

                    Log.d("CLEAN", "Thread: " + Thread.currentThread().getName() + " -- deleteAllDatabases: " + file.getName());

                    // if there are some except sql lite entries
                    boolean keep = false;
                    // An empty list behaves like null, so nothing is kept.
                    if(list == null || list.size() == 0) keep = false;
                    else {
                        if(list.contains(file.getName())) {
                            keep = true;
                        }
                    }

                    if(!keep) {
                        Log.d("CLEAN", "Thread: " + Thread.currentThread().getName() + " -- deleteAllDatabases: ... deleting");
                        file.delete();
                    }
                }
            }
        }
    }
}
