package at.cyvovio.lib.config.utils;

import android.content.Context;
import android.os.AsyncTask;

import at.cyvovio.lib.LaolaApp;
import at.cyvovio.lib.config.consts.LaolaConfigConsts;
import at.cyvovio.lib.config.listeners.LaolaOnTimestampSyncFinishedListener;
import at.cyvovio.lib.config.provider.LaolaSystemConfigData;
import at.elralix.connection.LaolaURLConnection;
import at.elralix.misc.LaolaConversion;
import at.elralix.misc.LaolaDateParser;

import java.io.IOException;

/**
 * CyvoVio Base Library
 * <p/>
 * Task for retrieving the server timestamp and applying it into the LaolaApp class.
 * The url, where the timestamp was retriefed from is specified inside the systemConfig File.
 */
public class LaolaServerTimestampTask {
    /**
     * Syncs the the server timestamp over the serverTimestamp Url specified in the systemConfig.
     *
     * @param context The context of the activity.
     */
    public static void sync(Context context) {
        sync(context, null);
    }

    /**
     * Syncs the the server timestamp over the serverTimestamp Url specified in the systemConfig.
     *
     * @param context  The context of the activity.
     * @param listener The listener to be notified after the sync was performed.
     */
    public static void sync(Context context, LaolaOnTimestampSyncFinishedListener listener) {
        // When the config is not initialized or has no "serverTimestamp" entry, nothing is fetched
        // and the listener is never called.
        if (LaolaSystemConfigData.isInitialized()) {
            final String tsUrl = LaolaSystemConfigData.getInstance().getMiscValueByKey(LaolaConfigConsts.MISC_KEYS.SERVERTIMESTAMP_KEY);

            if (tsUrl != null) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... params) {
                        // This runs on a background thread, so the blocking network call stays off
                        // the UI thread.
                        LaolaURLConnection con = new LaolaURLConnection(context);
                        String responseStr = null;
                        try {
                            // An IOException leaves responseStr null, and onPostExecute treats
                            // that as a failed fetch.
                            responseStr = con.openConnection(tsUrl).getResponseString();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return responseStr;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // onPostExecute runs on the UI thread. The timestamp stays the device
                        // time unless a response arrived.
                        long timestamp = LaolaDateParser.getDeviceTimestamp();

                        if (result != null) {
                            result = result.trim();
                            // Line breaks inside the body are removed too, so a number split
                            // across lines is joined before conversion.
                            result = result.replaceAll("\n", "");

                            if (result != null)
                                timestamp = LaolaConversion.makeSafeLongConversion(result);
                            else
                                timestamp = LaolaDateParser.getDeviceTimestamp();

                            // The application context must be a LaolaApp subclass, otherwise this
                            // cast throws.
                            LaolaApp laolaApp = (LaolaApp) context.getApplicationContext();
                            laolaApp.setServerTimestamp(timestamp);

                            // The listener is notified only when a response was received.
                            if (listener != null)
                                listener.onSyncTimestampFinished(timestamp);
                        }

                        // This runs for failed fetches as well, so a failed request leaves the
                        // server clock at the device time.
                        LaolaApp laolaApp = (LaolaApp) context.getApplicationContext();
                        laolaApp.setServerTimestamp(timestamp);

                    }
                }.execute();

            }
        }
    }
}
