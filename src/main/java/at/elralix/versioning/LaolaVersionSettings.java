/*
 * Saves and reads the last version code used, in a private SharedPreferences file named from the
 * package info's package name. A failed package lookup is printed, and then a save does nothing
 * and a read returns 0.
 */
package at.elralix.versioning;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class LaolaVersionSettings {


    /**
     * The package info is looked up only for its package name. The ".settings.VersionSettings"
     * suffix makes this a different file from LaolaUtilsSettings' file, although both use the same
     * key string.
     */
    private final static String getPrefName(Context ctx) throws PackageManager.NameNotFoundException
    {
        return getPackageInfo(ctx).packageName + ".settings.VersionSettings";
    }

    public static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    }

    public static void saveLastVersionCodeUsed(Context context, int versionCode) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(getPrefName(context), Context.MODE_PRIVATE);

            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(VERSION_CODE_USED, versionCode);
            // commit writes synchronously before returning.
            edit.commit();
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 means either that nothing is stored yet or that the lookup failed, and callers cannot tell
     * the two apart.
     */
    public static int getLastVersionCodeUsed(Context context) {
        int version = 0;
        try {
            SharedPreferences prefs = context.getSharedPreferences(getPrefName(context), Context.MODE_PRIVATE);
            version = prefs.getInt(VERSION_CODE_USED, 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public final static String VERSION_CODE_USED = "version_code_used";
}
