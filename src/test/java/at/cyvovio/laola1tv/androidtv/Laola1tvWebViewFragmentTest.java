/*
 * Exercises the JavaScript bridge that the main activity's web view fragment registers. Each test
 * fetches the bridge object from the shadow WebView and calls it the way the page would. It then
 * idles the main looper, so any work the bridge posted to the UI thread has run before the WebView
 * shadow and the activity are checked.
 */
package at.cyvovio.laola1tv.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import at.cyvovio.AppTestCase;
import at.cyvovio.laola1tv.androidtv.activities.Laola1tvMainActivity;
import at.cyvovio.laola1tv.androidtv.fragments.Laola1tvWebViewFragment;
import at.cyvovio.laola1tv.androidtv.webkit.Laola1tvAbsJavascriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class Laola1tvWebViewFragmentTest extends AppTestCase {

    private Laola1tvMainActivity activity;
    private WebView webView;
    private Laola1tvAbsJavascriptInterface page;

    @Before
    public void launch() {
        // setup drives the activity through its whole start lifecycle, so the fragment and its
        // WebView exist before the bridge is looked up.
        activity = Robolectric.buildActivity(Laola1tvMainActivity.class).setup().get();
        webView = Laola1tvMainActivityTest.fragmentOf(activity).getWebView();
        page = (Laola1tvAbsJavascriptInterface) shadowOf(webView).getJavascriptInterface(Laola1tvWebViewFragment.JAVASCRIPT_INTERFACE_NAME);
    }

    @Test
    public void pageExitsTheApp() {
        page.exitApp();
        // Without idling the main looper, the assertion would run before any finish posted to the
        // UI thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagePausesAndResumesTheWebView() {
        page.onPause();
        page.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        assertTrue(shadowOf(webView).wasOnResumeCalled());
    }

    @Test
    public void goBackAfterPushStateIsSwallowedThenWalksHistoryThenExits() {
        // History is made available first, so the call count of zero below cannot come from the
        // WebView having nowhere to go back to.
        shadowOf(webView).setCanGoBack(true);
        page.pushState();
        page.goBack();
        shadowOf(Looper.getMainLooper()).idle();
        // The first goBack after a pushState is consumed without calling WebView.goBack.
        assertEquals(0, shadowOf(webView).getGoBackInvocations());

        page.goBack();
        shadowOf(Looper.getMainLooper()).idle();
        // The next goBack walks the WebView history once and leaves the activity open.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        page.goBack();
        shadowOf(Looper.getMainLooper()).idle();
        // With no history left, goBack finishes the activity instead.
        assertTrue(activity.isFinishing());
    }
}
