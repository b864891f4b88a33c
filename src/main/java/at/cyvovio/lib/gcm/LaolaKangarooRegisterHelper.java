package at.cyvovio.lib.gcm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.GsonBuilder;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Singleton holding the push registration sent to the Kangaroo server: token, app and device data,
 * and the list of subscribed message types. It is mirrored in the push preferences.
 */
public class LaolaKangarooRegisterHelper
// ===========================================================================
{

    /**
     * System code sent with every registration built here.
     */
    private static final int ANDROID_SYSTEM = 1;
    private static LaolaKangarooRegisterHelper instance;

    private String token;
    private int kangarooBackendId;
    private boolean isDebug;
    private String kangarooUrl;
    private Context context;
    private String userAgent;
    private ArrayList<LaolaKangarooPushRegistrationType> regTypes;
    private String pushPrefsName;
    private boolean isConfigured = false;
    private LaolaOnKangarooResponseListener kangarooResponseListener;

    private LaolaKangarooRegisterHelper(Context context)
    // -----------------------------------------------------------------------------------------------
    {

        this.context = context;
    }

    /**
     * Retrieve the current instance of the LaolaKangarooRegisterHelper
     *
     * @param context context to use for saving preferences
     * @return instance
     */
    public static LaolaKangarooRegisterHelper getInstance(Context context)
    // -----------------------------------------------------------------------------------------------
    {

        if (instance == null)
        {

            instance = new LaolaKangarooRegisterHelper(context);
        }

        return instance;
    }

    /**
     * Configure this helper to be able to save preferences and handles registrations (Configuration for Kangaroo)
     *
     * @param pushPrefsName name of the preferences made for the push
     * @param userAgent user agent to use
     * @param kangarooUrl kangaroo url to send the request to
     * @param kangarooBackendId backend id (app id) of kangaroo to use
     * @param isDebug if in debug mode
     */
    public void configure(String pushPrefsName, String userAgent, String kangarooUrl, int kangarooBackendId, boolean isDebug)
    // -----------------------------------------------------------------------------------------------
    {

        this.pushPrefsName = pushPrefsName;
        this.userAgent = userAgent;
        this.kangarooUrl = kangarooUrl;
        this.kangarooBackendId = kangarooBackendId;
        this.isDebug = isDebug;
        // Restores the types and token saved by an earlier run. With nothing saved, the type list
        // starts empty and the token keeps its current value.
        LaolaKangarooPushRegistration registration = LaolaPushSettings.readPushConfiguration(context, pushPrefsName);

        if (registration == null)
        {
            regTypes = new ArrayList<LaolaKangarooPushRegistrationType>();
        }
        else
        {
            regTypes = registration.getMessageTypes();
            token = registration.getToken();
        }

        // regTypes is set only from here on, so the add, remove and has methods require configure
        // to have run first.
        isConfigured = true;
    }

    /**
     * Transmits the configuration to the Kangaroo server.<br/><br/>
     * Make sure that a valid token is available, before calling this method.
     */
    public void transmitRegistration()
    // -----------------------------------------------------------------------------------------------
    {
        // Without a token nothing is saved or sent.
        if (token != null && !token.equals(""))
        {

            try
            {

                LaolaKangarooPushRegistration reg = createRegistration();

                String str_reg = getExclusiveGsonBuilder().create().toJson(reg);

                // Saved before sending, so the stored copy reflects the attempt even when the
                // request fails.
                saveRegistration(reg);

                Log.d(getClass().getName(), "pre-registration: " + str_reg);

                new AsyncTask<String, Void, String>()
                {
                    @Override
                    protected String doInBackground(String... params)
                    {
                        String strReg = params[0];

                        try
                        {
                            URL kangarooRest = new URL(kangarooUrl);
                            HttpURLConnection connection = (HttpURLConnection) kangarooRest.openConnection();
                            connection.setRequestMethod("POST");
                            connection.setDoOutput(true);
                            connection.setRequestProperty("Content-Type", "application/json");
                            // The body is data=<URL-encoded JSON>. For example, {"a":1} is sent as
                            // data=%7B%22a%22%3A1%7D.
                            String dataStr = "data=" + URLEncoder.encode(strReg, "UTF-8");
                            OutputStream os = connection.getOutputStream();
                            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                            writer.write(dataStr);
                            writer.flush();
                            writer.close();
                            os.close();

                            int responseCode = connection.getResponseCode();

                            // Only 200 counts as success; any other code goes to onKangarooError,
                            // as does an IOException. Both callbacks run on the background thread.
                            if (responseCode == HttpURLConnection.HTTP_OK)
                            {
                                if (kangarooResponseListener != null)
                                {
                                    kangarooResponseListener.onKangarooSuccess();
                                }
                            }
                            else
                            {
                                if (kangarooResponseListener != null)
                                {
                                    kangarooResponseListener.onKangarooError(new Exception("Kangaroo transmission failed, response code: " + responseCode));
                                }
                            }


                            return connection.getResponseMessage();

                        }
                        catch (IOException ex)
                        {
                            ex.printStackTrace();
                            if (kangarooResponseListener != null)
                            {
                                kangarooResponseListener.onKangarooError(ex);
                            }
                        }
                        return null;

                    }
                }.execute(str_reg);

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                if (kangarooResponseListener != null)
                {
                    kangarooResponseListener.onKangarooError(ex);
                }
            }
        }
    }

    /**
     * Creates the registration to transmit
     *
     * @return registration to transmit
     */
    private LaolaKangarooPushRegistration createRegistration()
    // -----------------------------------------------------------------------------------------------
    {
        // Returns null when the package manager cannot find this app.
        LaolaKangarooPushRegistration registration;

        int versionCode = 0;

        try
        {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;

            registration = new LaolaKangarooPushRegistration();
            registration.setApp(kangarooBackendId);
            registration.setSystem(ANDROID_SYSTEM);
            registration.setDev(isDebug);
            registration.setAppversion(versionCode);
            registration.setToken(token);
            registration.setUserAgent(userAgent);
            registration.setActive(true);
            registration.setMessageTypes(regTypes);

        }
        catch (PackageManager.NameNotFoundException e)
        {
            registration = null;
        }

        return registration;
    }

    /**
     * Set an Kangaroo response listener
     *
     * @param kangarooResponseListener listener to set
     */
    public void setOnKangarooResponseListener(LaolaOnKangarooResponseListener kangarooResponseListener)
    // --------------------------------------------------------------------------------------------
    {

        this.kangarooResponseListener = kangarooResponseListener;
    }

    /**
     * Adds a registration type to this configuration. <br/><br/>
     * To save the changes or transmit them, the "saveRegistration" or the "transmitRegistration" method must
     * be called.
     *
     * @param id id of the registration type
     * @param parameter parameter to use
     * @return if the registration type was added (false if it already exists)
     */
    public boolean addRegistrationType(int id, String parameter)
    // -----------------------------------------------------------------------------------------------
    {

        // A type with the same id and parameter, as judged by the list's equals-based lookup, is
        // added only once.
        if (!this.hasRegistrationType(id, parameter))
        {
            return regTypes.add(new LaolaKangarooPushRegistrationType(id, parameter));
        }

        return false;
    }

    /**
     * Removes a previously added registration type of this configuration. <br/><br/>
     * To save the changes or transmit them, the "saveRegistration" or the "transmitRegistration" method must
     * be called.
     *
     * @param id id of the registration type
     * @param parameter parameter to use
     * @return if the registration type was removed
     */
    public boolean removeRegistrationType(int id, String parameter)
    // -----------------------------------------------------------------------------------------------
    {

        // Removes only the first equal entry.
        return regTypes.remove(new LaolaKangarooPushRegistrationType(id, parameter));
    }

    /**
     * Returns if the current configuration has a specific registration type associated
     *
     * @param id id of the registration type
     * @param parameter parameter to use
     * @return if the specific registration type is available
     */
    public boolean hasRegistrationType(int id, String parameter)
    // -----------------------------------------------------------------------------------------------
    {

        return regTypes.contains(new LaolaKangarooPushRegistrationType(id, parameter));
    }

    /**
     * Saves a registration to the defined preferences
     *
     * @param reg the registration to save
     */
    public void saveRegistration(LaolaKangarooPushRegistration reg)
    // -----------------------------------------------------------------------------------------------
    {

        LaolaPushSettings.writePushConfiguration(this.context, pushPrefsName, reg);
    }

    /**
     * Retrieve a gson builder that excludes all fields without an @Expose annotation
     *
     * @return a gson builder
     */
    public static GsonBuilder getExclusiveGsonBuilder()
    // -----------------------------------------------------------------------------------------------
    {

        // Only fields marked @Expose appear in the transmitted JSON.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation();
    }

    /**
     * Retrieve the registration token that is currently set
     *
     * @return registration token as string
     */
    public String getToken()
    // -----------------------------------------------------------------------------------------------
    {

        return token;
    }

    /**
     * Sets the registration token for this configuration
     *
     * @param token new registration token
     */
    public void setToken(String token)
    // -----------------------------------------------------------------------------------------------
    {

        // Changes only the in-memory token. It is stored on the next transmitRegistration, or with
        // the next saveRegistration of a registration that carries it.
        this.token = token;
    }

    /**
     * Returns whether this helper has been configured
     *
     * @return is configured
     */
    public boolean isConfigured()
    // -----------------------------------------------------------------------------------------------
    {
        // Becomes true in configure and is never reset.
        return isConfigured;
    }

}
