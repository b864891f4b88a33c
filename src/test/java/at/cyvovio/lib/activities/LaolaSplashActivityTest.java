package at.cyvovio.lib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;

import at.cyvovio.AppTestCase;
import at.cyvovio.TestSupport;
import at.cyvovio.lib.LaolaApp;
import at.cyvovio.lib.R;
import at.cyvovio.lib.config.provider.LaolaSystemConfigData;
import at.cyvovio.lib.config.settings.LaolaConfigSettings;
import at.cyvovio.lib.example.ExampleConfigActivity;
import at.cyvovio.lib.example.ExampleSplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.BackendStandIn;

public class LaolaSplashActivityTest extends AppTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final LaolaApp app = (LaolaApp) RuntimeEnvironment.getApplication();
    private Path config;
    private BackendStandIn backend;

    @Before
    public void serveTheExampleConfig() throws Exception {
        // The config is copied into the temporary folder, so tests can rewrite it and reset its
        // modification time without touching the stub data.
        config = folder.getRoot().toPath().resolve("config.json");
        Files.copy(TestSupport.STUB_DATA.resolve("example/config.json"), config);
        backend = new BackendStandIn(folder.getRoot().toPath(), 0);
        ExampleSplashActivity.configUrl = backend.url("/config.json");
    }

    @After
    public void stopServing() {
        backend.close();
    }

    @Test
    public void aChangedConfigIsParsedFromTheServerBeforeTheMainActivityOpens() throws Exception {
        TestSupport.laterStartOfThisVersion();
        // A later start of this version with a stored timestamp of 1000, which differs from the
        // file's, makes the splash fetch and parse the served config.
        LaolaConfigSettings.setConfigLastModified(app, 1000);

        ExampleSplashActivity splash = runSplash();

        assertTrue(splash.isFinishing());
        assertEquals("Start", LaolaSystemConfigData.getInstance().getMenuItemByContentKey("start").getTitleKey());
        // The stored value is the file's modification time cut to whole seconds; for example,
        // 1700000000123 ms becomes 1700000000000.
        assertEquals(Files.getLastModifiedTime(config).toMillis() / 1000 * 1000, LaolaConfigSettings.getConfigLastModified(app));
    }

    @Test
    public void anUnchangedConfigIsReadFromTheCache() throws Exception {
        runSplash();
        FileTime served = Files.getLastModifiedTime(config);
        // The served config now says "Home", but its old modification time is restored, so the
        // server copy still looks unchanged. Clearing the in-memory config forces the next splash
        // to load it again.
        Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replace("\"Start\"", "\"Home\"").getBytes(StandardCharsets.UTF_8));
        Files.setLastModifiedTime(config, served);
        LaolaSystemConfigData.setConfiguration(null);
        TestSupport.laterStartOfThisVersion();

        runSplash();

        // "Start" rather than "Home" shows the config came from the cache, not from the server.
        assertEquals("Start", LaolaSystemConfigData.getInstance().getMenuItemByContentKey("start").getTitleKey());

        // This is the cache path that LaolaConfigParsingTest finds after parsing. A truncated JSON
        // string stored as the cached object makes the cache unparseable.
        try (ObjectOutputStream cache = new ObjectOutputStream(new FileOutputStream(new File(app.getCacheDir(), "") + "config"))) {
            cache.writeObject("{\"menuItems\": [");
        }
        runSplash();

        // With the cache unusable, the splash falls back to the server copy, which now says
        // "Home".
        assertEquals("Home", LaolaSystemConfigData.getInstance().getMenuItemByContentKey("start").getTitleKey());
    }

    @Test
    public void aChangedConfigThatFailsToParseKeepsTheStoredTimestamp() throws Exception {
        TestSupport.laterStartOfThisVersion();
        LaolaConfigSettings.setConfigLastModified(app, 1000);
        // The served config is cut off mid-array, so parsing fails after the fetch.
        Files.write(config, "{\"menuItems\": [".getBytes(StandardCharsets.UTF_8));

        Robolectric.buildActivity(ExampleSplashActivity.class).setup();
        TestSupport.waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // The stored timestamp stays at 1000, so the changed config is fetched again on the next
        // start.
        assertEquals(1000, LaolaConfigSettings.getConfigLastModified(app));
    }

    @Test
    public void anUnreachableConfigShowsADialogThatEndsTheSplash() {
        backend.close();
        ExampleSplashActivity splash = Robolectric.buildActivity(ExampleSplashActivity.class).setup().get();
        TestSupport.waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.parsing_error), shadowOf(dialog).getMessage().toString());
        // The neutral button's click work runs on the main looper, so the looper is idled before
        // the finish is checked.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backEndsTheSplashAndTheMainActivityNeverOpens() {
        ExampleSplashActivity splash = Robolectric.buildActivity(ExampleSplashActivity.class).setup().get();
        // Back on the splash finishes it at once, even while the config is still loading.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isFinishing());

        // The config still finishes loading. Advancing the main looper by three seconds lets any
        // delayed start run, and none opens the main activity.
        TestSupport.waitFor("the config", LaolaSystemConfigData::isInitialized);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPortraitOnlySplashAsksForPortraitAndAnyOtherKeepsItsOrientation() {
        // Only the portrait-only override asks for portrait; the plain splash leaves the
        // orientation unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, runSplash(PortraitSplash.class).getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, runSplash(ExampleSplashActivity.class).getRequestedOrientation());
    }

    private ExampleSplashActivity runSplash() {
        return runSplash(ExampleSplashActivity.class);
    }

    private ExampleSplashActivity runSplash(Class<? extends ExampleSplashActivity> splashClass) {
        ExampleSplashActivity splash = Robolectric.buildActivity(splashClass).setup().get();
        // peekNextStartedActivity waits without consuming the intent. getNextStartedActivity then
        // removes it, so a second runSplash in the same test sees only its own start.
        TestSupport.waitFor("the main activity", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ExampleConfigActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        return splash;
    }

    /** The example splash, shown in portrait only. */
    public static class PortraitSplash extends ExampleSplashActivity {
        /**
         * Returning true is the only change, so any difference in requested orientation comes from
         * this hook.
         */
        @Override
        protected boolean isPortraitOnly() {
            return true;
        }
    }
}
