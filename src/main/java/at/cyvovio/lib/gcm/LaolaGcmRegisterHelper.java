package at.cyvovio.lib.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import at.elralix.settings.LaolaUtilsSettings;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Singleton that obtains a GCM registration id, stores it in the push preferences, and passes it
 * to the Kangaroo helper when that helper is configured.
 */
public class LaolaGcmRegisterHelper
// ===========================================================================
{

    private static LaolaGcmRegisterHelper instance;

    private String pushPrefsName;
    private Context context;
    private GoogleCloudMessaging gcm;
    private String regId;

    private LaolaGcmRegisterHelper(Context context)
    // -----------------------------------------------------------------------------------------------
    {

        this.context = context;
    }

    /**
     * Retrieve the current instance of the LaolaGcmRegisterHelper
     *
     * @param context context to use for setting preferences
     * @return singleton instance
     */
    public static LaolaGcmRegisterHelper getInstance(Context context)
    // -----------------------------------------------------------------------------------------------
    {

        // The context from the first call is kept for the life of the process; contexts passed in
        // later calls are ignored.
        if (instance == null)
        {

            instance = new LaolaGcmRegisterHelper(context);
        }

        return instance;
    }

    /**
     * Configure this helper to be able to save preferences and handle registrations (simple configuration,
     * no Kangaroo registration)
     *
     * @param pushPrefsName name of the preferences to use
     */
    public void configure(String pushPrefsName)
    // -----------------------------------------------------------------------------------------------
    {
        // Must run before register, because the stored id is read and written under this
        // preference name.
        this.pushPrefsName = pushPrefsName;
    }

    /**
     * Configure the LaolaGcmRegisterHelper and the LaolaKangarooRegisterHelper in this configuration.
     *
     * @param pushPrefsName name of the preferences to use
     * @param userAgent user agent to use in transmitted data
     * @param kangarooUrl kangaroo url to send registrations to
     * @param kangarooBackendId backend id (app id) that is used in kangaroo
     * @param isDebug if debug mode is used or not
     */
    public void configureAll(String pushPrefsName, String userAgent, String kangarooUrl, int kangarooBackendId, boolean isDebug)
    // -----------------------------------------------------------------------------------------------
    {

        configureAll(pushPrefsName, userAgent, kangarooUrl, kangarooBackendId, isDebug, null);
    }

    /**
     * Configure the LaolaGcmRegisterHelper and the LaolaKangarooRegisterHelper in this configuration.<br/><br/>
     * The listener gets triggered whenever the Kangaroo registration returns
     *
     * @param pushPrefsName name of the preferences to use
     * @param userAgent user agent to use in transmitted data
     * @param kangarooUrl kangaroo url to send registrations to
     * @param kangarooBackendId backend id (app id) that is used in kangaroo
     * @param isDebug if debug mode is used or not
     * @param kangarooResponseListener the listener for kangaroo responses
     */
    public void configureAll(String pushPrefsName, String userAgent, String kangarooUrl, int kangarooBackendId, boolean isDebug,
                             LaolaOnKangarooResponseListener kangarooResponseListener)
    // -----------------------------------------------------------------------------------------------
    {
        // Both helpers use the same preference name.
        this.pushPrefsName = pushPrefsName;
        LaolaKangarooRegisterHelper.getInstance(context).configure(pushPrefsName, userAgent, kangarooUrl, kangarooBackendId, isDebug);

        if (kangarooResponseListener != null)
        {
            LaolaKangarooRegisterHelper.getInstance(context).setOnKangarooResponseListener(kangarooResponseListener);
        }
    }

    /**
     * Handles the GooglePlayServices registration in background by using AsyncTask. In case Kangaroo is configured,
     * the KangarooRegistration will be transmitted automatically
     *
     * @param senderId sender id to be used by GCM
     */
    public void register(String senderId)
    // -----------------------------------------------------------------------------------------------
    {

        if (gcm == null)
        {
            gcm = GoogleCloudMessaging.getInstance(context);
        }

        // A stored id is reused unless checkFirstTimeUsePerAppVersion reports true, in which case
        // a new registration is requested.
        regId = getRegistrationId(context);

        if (regId.isEmpty())
        {
            registerInBackground(context, senderId);

        }
        else
        {

            // A cached id is only handed to the Kangaroo helper, not transmitted. Transmission
            // happens only after a background registration.
            if (LaolaKangarooRegisterHelper.getInstance(context).isConfigured())
            {
                LaolaKangarooRegisterHelper.getInstance(context).setToken(regId);
            }
        }

    }

    private void registerInBackground(final Context ctx, final String senderId)
    // ----------------------------------------------------------------
    {

        new AsyncTask<Void, Void, Void>()
        {

            @Override
            protected Void doInBackground(Void... params)
            {

                try
                {
                    if (gcm == null)
                    {
                        gcm = GoogleCloudMessaging.getInstance(ctx);
                    }
                    // Blocking network call, so it runs in the background. On IOException nothing
                    // is stored or handed over, and the next register call tries again.
                    regId = gcm.register(senderId);

                    if (LaolaKangarooRegisterHelper.getInstance(context).isConfigured())
                    {
                        LaolaKangarooRegisterHelper.getInstance(context).setToken(regId);
                    }

                    LaolaPushSettings.writeGcmRegistrationId(context, pushPrefsName, regId);
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);

                // Runs even after a failed registration, which leaves regId empty and the broadcast
                // flag unset, so a later registration is still transmitted. The flag limits the
                // automatic transmission to once per preference set.
                if (LaolaKangarooRegisterHelper.getInstance(context).isConfigured())
                {

                    if (!regId.isEmpty() && !LaolaPushSettings.getBroadcastChecked(context.getApplicationContext(), pushPrefsName))
                    {
                        Log.i("Auto Registration", "Broadcast Registations");
                        LaolaKangarooRegisterHelper.getInstance(context).transmitRegistration();
                        LaolaPushSettings.setBroadcastChecked(context.getApplicationContext(), pushPrefsName, true);
                    }
                }
            }
        }.execute(null, null, null);
    }

    private String getRegistrationId(Context ctx)
    // ----------------------------------------------------------------
    {

        String registrationId = LaolaPushSettings.readGcmRegistrationId(ctx, pushPrefsName);

        // Both branches return "", so an empty stored id and a new app version are both treated as
        // unregistered.
        if (registrationId.isEmpty())
        {
            registrationId = "";
        }
        else if (LaolaUtilsSettings.checkFirstTimeUsePerAppVersion(ctx))
        {
            registrationId = "";
        }

        return registrationId;
    }

}
