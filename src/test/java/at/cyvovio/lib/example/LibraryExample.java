/*
 * Drives the two example activities by hand, because Robolectric only records activities started
 * with startActivity and does not launch them. The test builds the splash, waits for the intent
 * the splash started, then builds ExampleConfigActivity from that intent.
 * ExampleSplashActivity.configUrl is a static field that the splash reads, so it is set before the
 * splash is built. The proxy that proxyTo installs is cleared in finally, so later tests in the
 * same JVM do not send their requests through it.
 */
package at.cyvovio.lib.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import at.cyvovio.TestSupport;
import at.cyvovio.lib.R;
import at.cyvovio.lib.fragments.LaolaWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.BackendStandIn;

/**
 * The library's example: `mvn -B test -Dtest=LibraryExample`. An app's splash loads the sample
 * config (stubs/data/example/config.json) from the backend stand-in, then its config-driven screen
 * shows the first menu item. The config's own URLs reach the stand-in through the JVM's http proxy.
 * The screen is saved as target/library-example.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        // try-with-resources closes the backend before the finally block runs, so the proxy is
        // cleared after the backend has stopped.
        try (BackendStandIn backend = new BackendStandIn(TestSupport.STUB_DATA, 0)) {
            TestSupport.proxyTo(backend);
            Application app = RuntimeEnvironment.getApplication();
            ExampleSplashActivity.configUrl = backend.url("/example/config.json");

            Robolectric.buildActivity(ExampleSplashActivity.class).setup();
            System.out.println("Splash loads:      " + ExampleSplashActivity.configUrl);
            // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below
            // still returns it.
            TestSupport.waitFor("the splash to open the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);

            Intent next = shadowOf(app).getNextStartedActivity();
            // Building from the splash's own intent gives the main screen whatever extras the
            // splash attached.
            ExampleConfigActivity activity = Robolectric.buildActivity(ExampleConfigActivity.class, next).setup().get();
            // The config-driven screen fills R.id.container only after its config check completes,
            // so the lookup is polled rather than done once.
            TestSupport.waitFor("the first menu item", () -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            System.out.println("Title:             " + activity.getSupportActionBar().getTitle());
            System.out.println("Fragment:          " + fragment.getClass().getName());
            // The cast assumes the sample config's first menu item is a LaolaWebViewFragment; any
            // other fragment type fails here with a ClassCastException.
            System.out.println("It loaded:         " + ((LaolaWebViewFragment) fragment).getWebView().getUrl());

            System.out.println("Screenshot:        " + TestSupport.saveScreenshot(activity, "library-example.png"));
        } finally {
            TestSupport.clearProxy();
        }
    }
}
