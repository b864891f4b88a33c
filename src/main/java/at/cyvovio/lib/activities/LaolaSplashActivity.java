package at.cyvovio.lib.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import at.cyvovio.lib.LaolaApp;
import at.cyvovio.lib.R;
import at.cyvovio.lib.config.consts.LaolaConfigConsts;
import at.cyvovio.lib.config.model.LaolaContentConfig;
import at.cyvovio.lib.config.model.LaolaContentPage;
import at.cyvovio.lib.config.model.LaolaContentPageLayout;
import at.cyvovio.lib.config.parserhandler.LaolaConfigParserHandler;
import at.cyvovio.lib.config.provider.LaolaSystemConfigData;
import at.cyvovio.lib.config.settings.LaolaConfigSettings;
import at.cyvovio.lib.config.utils.LaolaConfigParsingHelper;
import at.cyvovio.lib.config.utils.LaolaContentPageLayoutDeserializer;
import at.cyvovio.lib.parsing.dataprocessing.LaolaVolleyDataProcessor;
import at.cyvovio.lib.parsing.dataprocessing.configuration.ILaolaParsingFinishedListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.elralix.misc.LaolaUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Iterator;
import java.util.Map;

/**
 * 1. Show Splash Image
 * 2. Check Config last modified
 * 3. Parse Config from server or load the local Config
 * 4. Start Timer for Splashtime duration
 * 5. Start Main Activity
 */
public abstract class LaolaSplashActivity extends AppCompatActivity implements ILaolaParsingFinishedListener {

    // ---------------------------------------------------------
    // GUI Elements

    /**
     * Imageview to show the Splashimage of the app
     */
    private ImageView mSplashImageView;

    // ---------------------------------------------------------
    // Flags

    /**
     * Flag to indicate if Backbutton has been pressed
     */
    private boolean mIsBackButtonPressed = false;
    /**
     * Flag set once the splash timer has started the main activity
     */
    private boolean mFinishedParsing = false;
    /**
     * The server's last-modified of a config that is being downloaded, -1 when none was obtained;
     * stored only once that config has been parsed.
     */
    private long mServerLastModified = -1;

    // ---------------------------------------------------------
    // Application

    /**
     * Handle to Application Context
     */
    private LaolaApp mApp = null;

    // ---------------------------------------------------------
    // Activity Lifecycles

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must run before any content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (isPortraitOnly()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mApp = (LaolaApp) getApplicationContext();

        View decorView = getWindow().getDecorView();
        // Hide the navigation bar and the status bar.

        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // SYSTEM_UI_FLAG_FULLSCREEN only exists from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;

        decorView.setSystemUiVisibility(uiOptions);

        setContentView(R.layout.activity_splashscreen);

        mSplashImageView = findViewById(R.id.image);

        loadSplashImage();

        if (shouldParseConfigImmediately()) {
            checkIfConfigParsingRequired();
        }
    }

    // ---------------------------------------------------------
    // Splash Image

    protected void loadSplashImage() {
        // 0 means no splash resource, so Picasso is skipped.
        if (getSplashImageResource() != 0 && mSplashImageView != null) {
            Picasso.with(this).load(getSplashImageResource()).into(mSplashImageView);
        }
    }

    // ---------------------------------------------------------
    // Config Parsing

    /**
     * Check if we have to parse the configuration
     * In case of changes parse config again
     * <p/>
     * 1. Load from Cache
     * 2. Load last Modified from Server
     * 3. Compare
     */

    protected void checkIfConfigParsingRequired() {
        // The last-modified check does network I/O, so it runs off the main thread. onPostExecute
        // is back on the UI thread, where true (reparse needed) becomes useLocal = false.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return checkConfigLastModified();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                doConfigParsing(!(result));
            }
        }.execute();
    }

    /**
     * Do the Configparsing
     * <p/>
     * 1. Clear Old Config
     * 1. In case config has to be reparsed load new config otherwise read previously saved full config.
     *
     * @param useLocal
     */
    protected void doConfigParsing(boolean useLocal) {

        if (!useLocal) {
            // Dropping the cached managers makes getConfigurationManager build a fresh one for
            // this parse.
            mApp.clearSystemData();

            LaolaVolleyDataProcessor proc = mApp.getConfigurationManager().getProcessor();
            proc.addJsonObjectRequest(new LaolaConfigParserHandler(getApplicationContext(), createConfigParsingListener(), getConfigUrl(), null));
            // Clears the cache entry after queueing but before processQueue, so the request goes
            // to the server and is not served from cache.
            proc.clearCacheEntry(getConfigUrl());
            proc.processQueue();
        } else {
            loadLocalConfig();
        }
    }

    /**
     * Load full config from the app's local caching directory; if it cannot be read, the config is parsed again
     */
    protected void loadLocalConfig() {
        File directory = new File(getCacheDir(), "");
        // The path is the cache directory path with "config" appended as a string. For
        // example, ".../cache" becomes ".../cacheconfig".
        File configFile = new File(directory + LaolaConfigConsts.FILE_NAMES.LOCAL_CONFIG);
        // The streams are closed however reading ends, before any fallback reparse.
        try (FileInputStream fis = new FileInputStream(configFile);
             ObjectInputStream in = new ObjectInputStream(fis)) {
            // The file holds a single serialized String containing the config JSON.
            String configString = (String) in.readObject();
            // LaolaContentPageLayout needs its own deserializer that is given this activity.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(LaolaContentPageLayout.class, new
                            LaolaContentPageLayoutDeserializer(this))
                    .setPrettyPrinting()
                    .create();
            LaolaContentConfig config = gson.fromJson(configString, LaolaContentConfig.class);
            // An empty cache gives no config and is treated like a malformed one.
            if (config == null)
                throw new IOException("The cached config is empty");

            config = LaolaConfigParsingHelper.checkConfig(config);

            // re-link pages to their parent page objects
            Map<String, LaolaContentPage> contentPageMap = config.getContentPageMap();

            if (contentPageMap != null) {
                // put only replaces values for keys already present, so the key set being iterated
                // is not structurally changed.
                Iterator<String> it = contentPageMap.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();

                    LaolaContentPage page = contentPageMap.get(key);

                    if (page.getParentPage() != null) {
                        // getParentPage() is used as a key into the same map. A page whose parent
                        // key is missing is left unchanged.
                        LaolaContentPage parentPage = contentPageMap.get(page.getParentPage());

                        if (parentPage != null) {
                            String fragmentClass = page.getFragmentClass();

                            LaolaContentPage newPage = new LaolaContentPage(fragmentClass, parentPage);

                            contentPageMap.put(key, newPage); // replace with page referencing parent page object

                        }
                    }
                }
                config.setContentPages(contentPageMap);
            }

            LaolaSystemConfigData.setConfiguration(config);

            configParsingFinished();

        } catch (IOException | ClassNotFoundException | JsonParseException e) {
            e.printStackTrace();
            //do full update
            doConfigParsing(false);
        }
    }

    /**
     * Creates the listener for the config parsing. On a parsing error an error dialog is shown.
     *
     * @return the config parsing listener
     */
    protected ILaolaJSONParseListener createConfigParsingListener() {
        return new ILaolaJSONParseListener() {
            public void onParseFinished(String url) {
                if (mServerLastModified != -1)
                    LaolaConfigSettings.setConfigLastModified(getApplicationContext(), mServerLastModified);
                configParsingFinished();
            }

            public void onJSONParsingError(Exception e, String url) {
                e.printStackTrace();
                createErrorDialog();
            }
        };
    }

    private void createErrorDialog(){
        String message = getResources().getString(R.string.no_network_connection_toast);
        // Defaults to the no-network text. The parsing-error text is shown only when a network is
        // available.
        if (LaolaUtils.isNetworkAvailable(this))
            message = getResources().getString(R.string.parsing_error);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });

        // setOnDismissListener exists from API 17. Either the OK button or a dismissal finishes
        // the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();

                }
            });
        }

        // After back has been pressed the activity is already finishing, so the dialog is not
        // shown.
        if (!mIsBackButtonPressed) {
            try {
                builder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares current timestamp with timestamp on server.
     *
     * @return true if parsing is needed, false if no parsing necessary
     */
    private boolean checkConfigLastModified() {

        boolean hasModified = false;

        long currLastModified = LaolaConfigSettings.getConfigLastModified(getApplicationContext());
        // -1 means no server timestamp was obtained. In that case the config is reparsed, but
        // nothing is stored. Example: stored 100 and server 200 give true, and 200 is stored once
        // the new config is parsed. Stored 200 and server 200 without forceParsing give false, and
        // the local config is used.
        long lastModified = LaolaUtils.getLastModifiedTimestamp(getConfigUrl(), 1000);


        if ((lastModified == -1)) {
            hasModified = true;
        } else if ((mApp.forceParsing()) ||
                (lastModified != currLastModified)) {
            hasModified = true;
            // Stored after the download is parsed, so a failed one is fetched again next start.
            mServerLastModified = lastModified;
        }
        return hasModified;
    }

    // ---------------------------------------------------------
    // Lifecycle

    protected void startSplashTimer() {
        int splashscreenDuration = getSplashDurationMs();

        // new Handler() binds to the looper of the thread that calls startSplashTimer.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // configParsingFinished can be reached from several callbacks, and each one starts
                // a timer. This flag makes sure startMainActivtiy runs at most once.
                if (!mIsBackButtonPressed && !mFinishedParsing) {
                    mFinishedParsing = true;
                    startMainActivtiy();
                }
            }
        }, splashscreenDuration);
    }

    // ---------------------------------------------------------
    // Event Handling

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Also stops a pending splash timer and the error dialog from acting.
            mIsBackButtonPressed = true;
            finish();
        }
        return (super.onKeyDown(keyCode, event));
    }

    // ---------------------------------------------------------
    // ILaolaParsingFinishedListener

    @Override
    public void parsingStarted(String url, int parsingOrder) {
    }

    @Override
    public void parsingFinished(String url, int parsingOrder) {
        configParsingFinished();
    }

    @Override
    public void parsingError(Exception e, String url, int parsingOrder) {
        // A parsing error reported here finishes the splash without showing the dialog.
        finish();
    }

    // ---------------------------------------------------------
    // Settings

    /**
     * Return url to load the configuration from.
     *
     * @return Uri as String of configfile
     */
    protected abstract String getConfigUrl();

    /**
     * Return the id of the resource that is located in the Drawables
     * to be displayed as Splashimage of the App
     *
     * @return the resource id of the splashimage
     */
    protected abstract int getSplashImageResource();

    /**
     * Called at most once per activity instance, from the splash timer.
     */
    protected abstract void startMainActivtiy();

    /**
     * Return if splashscreen should be only displayed in portrait mode
     *
     * @return true for only portraitmode, false otherwise
     */
    protected abstract boolean isPortraitOnly();

    /**
     * In general here the configparsing has to be started
     *
     * @return if configparsing whatsoever has to be started immediately
     */
    protected boolean shouldParseConfigImmediately() {
        return true;
    }

    /**
     * Called once the configparsing is done; starts the splash timer.
     */
    protected void configParsingFinished() {
        // Every call starts another timer. Only the first one to fire opens the main activity.
        startSplashTimer();
    }

    /**
     * Return the SplashDurationTime.
     *
     * @return the splash timer duration in ms
     */
    protected int getSplashDurationMs() {
        return getResources().getInteger(R.integer.splashscreen_duration);
    }

    /**
     * True once the splash timer has started the main activity, not merely when parsing has ended.
     */
    protected boolean isConfigParsingFinished() {
        return mFinishedParsing;
    }
}
