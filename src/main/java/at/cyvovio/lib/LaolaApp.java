/*
 * Base application that sets up foreground and activity lifecycle tracking on creation, can turn
 * on strict mode, and on the first launch of each app version forces a config reparse and resets
 * cached state. It lazily builds one configuration manager and one preprocessor wrapped around it.
 * Both are dropped by clearSystemData, so the next getter call builds fresh ones. It also keeps an
 * offset between server and device clocks, so server time can be estimated later from the device
 * clock alone.
 */
package at.cyvovio.lib;

import android.app.Application;
import android.os.StrictMode;
import android.util.Log;

import at.cyvovio.lib.config.settings.LaolaConfigSettings;
import at.cyvovio.lib.config.utils.LaolaConfigurationManagerPreprocessor;
import at.cyvovio.lib.parsing.dataprocessing.configuration.LaolaConfigurationManager;
import at.elralix.misc.LaolaDateParser;
import at.elralix.misc.LaolaUtils;
import at.elralix.misc.lifecycle.LaolaActivityLifeCycle;
import at.elralix.misc.lifecycle.LaolaForeground;
import at.elralix.settings.LaolaUtilsSettings;

public abstract class LaolaApp extends Application implements LaolaForeground.LaolaAppVisibilityListener {

    private LaolaConfigurationManager configManager = null;
    private LaolaConfigurationManagerPreprocessor parsingPreprocessor = null;

    private boolean forceParsing = false;

    private long timestampOffset = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // Both trackers are initialised here, before LaolaForeground.get() is used below to
        // register this app as a visibility listener.
        LaolaForeground.init(this);
        LaolaActivityLifeCycle.init(this);

        LaolaForeground.get().addListener(this);

        // Off unless a subclass overrides isStrictModeEnabled. With penaltyDeath set, any detected
        // violation on the main thread, or any leaked SQLite or closeable object, ends the
        // process.
        if (isStrictModeEnabled()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectAll()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }

        // forceParsing makes the splash's last-modified check demand a reparse even when the
        // server timestamp matches the stored one.
        if (LaolaUtilsSettings.checkFirstTimeUsePerAppVersion(getApplicationContext())) {
            forceParsing = true;
            clearAppExceptNotifications();
            LaolaUtilsSettings.saveFirstTimeUsePerAppVersion(this);
        }

        LaolaUtils.setConnectionSettings(getApplicationContext());
    }

    public void clearSystemData() {
        // Existing references held by callers keep the old objects. Only later getter calls see
        // new instances.
        configManager = null;
        parsingPreprocessor = null;
    }

    public long getServerTimestamp() {
        return LaolaDateParser.getDeviceTimestamp() + timestampOffset;
    }

    public void setServerTimestamp(long timestamp) {
        long deviceTime = LaolaDateParser.getDeviceTimestamp();
        // Example: server 1000 and device 900 give an offset of 100. A later device time of 950
        // then reports 1050.
        timestampOffset = timestamp - deviceTime;
    }

    /**
     * Be Careful, this function tries to delete the cache and files directories.
     */
    public void clearCacheDirectory() {
        try {
            getCacheDir().delete();
            getFilesDir().delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void clearAppExceptNotifications() {
        clearCacheDirectory();

        // The stored -1 can never equal a real server timestamp, so the next check reparses the
        // config.
        LaolaConfigSettings.setConfigLastModified(this, -1);
    }

    // ------------------------------------------------------------
    // Parsing

    public synchronized LaolaConfigurationManager getConfigurationManager() {
        // Synchronized, so concurrent first calls still share a single manager.
        if (configManager == null) {
            configManager = new LaolaConfigurationManager(this);
        }
        return configManager;
    }

    public synchronized LaolaConfigurationManagerPreprocessor getParsingPreprocessor() {
        if (parsingPreprocessor == null) {
            // Built on the shared manager; the nested synchronized call reuses the lock already
            // held.
            parsingPreprocessor = new LaolaConfigurationManagerPreprocessor(getConfigurationManager());
        }
        return parsingPreprocessor;
    }

    public boolean forceParsing() {
        return forceParsing;
    }

    protected boolean isStrictModeEnabled() {
        return false;
    }

    // ------------------------------------------------------------
    // Foreground Listener

    @Override
    public void onBecameForeground() {
    }

    @Override
    public void onBecameBackground() {
    }

    // ------------------------------------------------------------
    // Low Memory

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i(getClass().getName(), "onTerminate()");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.i(getClass().getName(), "onLowMemory()");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.i(getClass().getName(), "onTrimMemory() level:" + level);
    }
}
