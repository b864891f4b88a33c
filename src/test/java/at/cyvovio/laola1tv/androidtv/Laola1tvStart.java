/*
 * Runs the app end to end inside Robolectric and prints what a user would get. It takes the
 * manifest's launcher activity and drives it through create, start, resume and visible. It then
 * lists every URL and script the recording WebView shadow captured and names the JavaScript bridge
 * the page can call. Next it runs the service the activity asked to start and prints each
 * recommendation it posts. Finally it saves a screenshot. The config emulates a landscape
 * 960x540dp xhdpi television, and native graphics mode makes the screenshot hold real pixels.
 */
package at.cyvovio.laola1tv.androidtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import at.cyvovio.TestSupport;
import at.cyvovio.laola1tv.androidtv.consts.Laola1tvConsts;
import at.cyvovio.laola1tv.androidtv.fragments.Laola1tvWebViewFragment;
import at.cyvovio.laola1tv.androidtv.services.Laola1tvUpdateRecommendationsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.BackendStandIn;

/**
 * The program's start: `mvn -B test -Dtest=Laola1tvStart`. Robolectric is the host. This does the
 * host's part only: it serves stubs/data through the backend stand-in (the fixed feed URL reaches
 * it through the JVM's http proxy), launches the manifest's launcher activity through its
 * lifecycle, runs the service the program started, and prints what a user gets. The screen is
 * saved as target/laola1tv-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = TestSupport.RecordingWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Laola1tvStart {

    @Test
    public void start() throws Exception {
        try (BackendStandIn backend = new BackendStandIn(TestSupport.STUB_DATA, 0)) {
            TestSupport.proxyTo(backend);
            Application app = RuntimeEnvironment.getApplication();

            // The launch intent comes from the package manager, so the test follows whatever
            // activity the manifest marks as launcher instead of naming a class.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("Launching " + launch.getComponent().getClassName());
            // asSubclass throws ClassCastException if the manifest's launcher class is not an
            // Activity.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
            // LOADED is a static list shared by every RecordingWebView, so it is emptied first;
            // only this launch's loads are then printed.
            TestSupport.RecordingWebView.LOADED.clear();
            Activity activity = controller.create().start().resume().visible().get();
            for (String url : TestSupport.RecordingWebView.LOADED) {
                // Entries starting with "javascript:" are scripts pushed into the page; everything
                // else is a page load.
                System.out.println((url.startsWith("javascript:") ? "Sent to the page:  " : "WebView loaded:    ") + url);
            }
            // The casts assume a FragmentActivity whose main container holds a
            // Laola1tvWebViewFragment; any other layout fails here with ClassCastException.
            WebView webView = ((Laola1tvWebViewFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                    .findFragmentById(R.id.main_browse_fragment_container)).getWebView();
            Object pageInterface = shadowOf(webView).getJavascriptInterface(Laola1tvWebViewFragment.JAVASCRIPT_INTERFACE_NAME);
            // The registered object is a subclass of the bridge type, so its superclass's simple
            // name names the full set of callable methods.
            System.out.println("Page can call:     " + Laola1tvWebViewFragment.JAVASCRIPT_INTERFACE_NAME + ".exitApp() and the rest of "
                    + pageInterface.getClass().getSuperclass().getSimpleName());

            // getNextStartedService removes the intent the activity sent, so it is read exactly
            // once; if nothing was started, the next line throws NullPointerException.
            Intent service = shadowOf(app).getNextStartedService();
            System.out.println("Started service:   " + service.getComponent().getClassName());
            // The service is built from that same intent, so it sees exactly the extras the
            // activity gave it.
            Robolectric.buildService(Laola1tvUpdateRecommendationsService.class, service).create().startCommand(0, 1);
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            TestSupport.waitFor("the recommendations", () -> shadowOf(notifications).size() == 3);
            for (Notification notification : shadowOf(notifications).getAllNotifications()) {
                Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
                System.out.println("Recommendation:    " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                        + " | tap opens " + tap.getStringExtra(Laola1tvConsts.EXTRAS.EXTRA_URL));
            }

            // saveScreenshot's return value is printed, which shows where the image was written.
            System.out.println("Screenshot:        " + TestSupport.saveScreenshot(activity, "laola1tv-start.png"));
        } finally {
            TestSupport.clearProxy();
        }
    }
}
