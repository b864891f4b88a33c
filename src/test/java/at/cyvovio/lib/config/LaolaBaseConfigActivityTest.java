package at.cyvovio.lib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;

import at.cyvovio.AppTestCase;
import at.cyvovio.TestSupport;
import at.cyvovio.lib.LaolaApp;
import at.cyvovio.lib.R;
import at.cyvovio.lib.config.settings.LaolaConfigSettings;
import at.cyvovio.lib.example.ExampleConfigActivity;
import at.cyvovio.lib.example.ExampleSplashActivity;
import at.cyvovio.lib.fragments.LaolaWebViewFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

public class LaolaBaseConfigActivityTest extends AppTestCase {

    private BackendStandIn backend;

    @Before
    public void startWithTheExampleConfig() throws Exception {
        backend = new BackendStandIn(TestSupport.STUB_DATA, 0);
        TestSupport.proxyTo(backend);
        TestSupport.parseConfig(new String(Files.readAllBytes(TestSupport.STUB_DATA.resolve("example/config.json")), StandardCharsets.UTF_8));
    }

    @After
    public void stopServing() {
        backend.close();
    }

    @Test
    public void theCheckedConfigsFirstPageFillsTheContainerUnderItsTitle() {
        ExampleConfigActivity activity = showFirstPage(backend.url("/example/config.json"));

        assertEquals("Start", activity.getSupportActionBar().getTitle());
        LaolaWebViewFragment page = (LaolaWebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("http://backend.example/example/pages/start.html", page.getWebView().getUrl());
    }

    @Test
    public void backGoesBackInThePageBeforeItLeaves() {
        ExampleConfigActivity activity = showFirstPage(backend.url("/example/config.json"));
        WebView webView = ((LaolaWebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).getWebView();

        // With history, back calls WebView.goBack once and keeps the activity; without history,
        // back finishes it.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aConfigThatCannotBeCheckedIsToldInAToast() {
        // Nothing is served at this path, so the check cannot fetch the config.
        ExampleSplashActivity.configUrl = backend.url("/absent.json");
        Robolectric.buildActivity(ExampleConfigActivity.class).setup();

        TestSupport.waitFor("the toast", () -> RuntimeEnvironment.getApplication().getString(R.string.configCheckingFailed)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aChangedConfigThatFailsToParseKeepsTheStoredTimestampAndACorruptCacheIsToldInAToast() throws Exception {
        LaolaApp app = (LaolaApp) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.laterStartOfThisVersion();
        LaolaConfigSettings.setConfigLastModified(app, 1000);

        // An HTML page served as the config is fetched but cannot be parsed. With a later start
        // and a stored timestamp of 1000, it counts as a changed config.
        ExampleSplashActivity.configUrl = backend.url("/example/pages/start.html");
        Robolectric.buildActivity(ExampleConfigActivity.class).setup();
        TestSupport.waitFor("the toast", () -> app.getString(R.string.configCheckingFailed).equals(ShadowToast.getTextOfLatestToast()));
        // The failed parse leaves the stored timestamp at 1000.
        assertEquals(1000, LaolaConfigSettings.getConfigLastModified(app));

        // Resetting the toasts keeps the second wait from matching the toast the first run left
        // behind.
        ShadowToast.reset();
        // Storing the served file's modification time, cut to whole seconds, makes the config look
        // unchanged, so the activity reads the cache. The cache is then corrupted, so that read
        // fails and shows the toast again.
        LaolaConfigSettings.setConfigLastModified(app, Files.getLastModifiedTime(TestSupport.STUB_DATA.resolve("example/config.json")).toMillis() / 1000 * 1000);
        try (ObjectOutputStream cache = new ObjectOutputStream(new FileOutputStream(new File(app.getCacheDir(), "") + "config"))) {
            cache.writeObject("{\"menuItems\": [");
        }
        ExampleSplashActivity.configUrl = backend.url("/example/config.json");
        Robolectric.buildActivity(ExampleConfigActivity.class).setup();
        TestSupport.waitFor("the toast", () -> app.getString(R.string.configCheckingFailed).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static ExampleConfigActivity showFirstPage(String configUrl) {
        // The static URL must be set before the activity is built, because the config check starts
        // during setup.
        ExampleSplashActivity.configUrl = configUrl;
        ExampleConfigActivity activity = Robolectric.buildActivity(ExampleConfigActivity.class).setup().get();
        TestSupport.waitFor("the first page", () -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        return activity;
    }
}
