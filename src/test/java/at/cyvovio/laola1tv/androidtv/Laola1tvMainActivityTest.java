/*
 * Robolectric tests of the TV main activity, recording every URL its WebView loads. They check the
 * launch sequence: the main page, then the javascript start, resume and pause calls. A URL passed
 * as an extra is loaded for a webapp page and replaced by the main page otherwise. Back walks the
 * web history before exiting, and keys other than volume exit through Main.exitApp.
 */
package at.cyvovio.laola1tv.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import at.cyvovio.AppTestCase;
import at.cyvovio.TestSupport;
import at.cyvovio.laola1tv.androidtv.activities.Laola1tvMainActivity;
import at.cyvovio.laola1tv.androidtv.consts.Laola1tvConsts;
import at.cyvovio.laola1tv.androidtv.fragments.Laola1tvWebViewFragment;
import at.cyvovio.laola1tv.androidtv.services.Laola1tvUpdateRecommendationsService;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Installs the recording shadow for every WebView, so LOADED sees each loadUrl call in order, not
 * only the last.
 */
@Config(shadows = TestSupport.RecordingWebView.class)
public class Laola1tvMainActivityTest extends AppTestCase {

    private static final String MAIN_URL = Laola1tvConsts.URLS.getMainURL();

    @Before
    public void clearLoadedUrls() {
        // LOADED is static and shared by all tests in the sandbox. Emptying it before each test
        // keeps URLs from an earlier test from shifting the expected list.
        TestSupport.RecordingWebView.LOADED.clear();
    }

    @Test
    public void launchLoadsTheWebappAndTellsItTheLifecycle() {
        // setup() drives the activity through create, start and resume, and the pause that follows
        // adds the last lifecycle call.
        ActivityController<Laola1tvMainActivity> controller = Robolectric.buildActivity(Laola1tvMainActivity.class).setup();
        controller.pause();

        assertTrue(fragmentOf(controller.get()) instanceof Laola1tvWebViewFragment);
        // The order is asserted exactly: the page load first, then startApp, then onResume from
        // setup and onPause from controller.pause().
        assertEquals(Arrays.asList(MAIN_URL, "javascript:Main.startApp()", "javascript:Main.onResume()", "javascript:Main.onPause()"),
                TestSupport.RecordingWebView.LOADED);
        assertEquals("www.cyvovio.tv", Uri.parse(MAIN_URL).getHost());
        // Robolectric records started services instead of running them, and getNextStartedService
        // returns the first one not yet read.
        assertEquals(Laola1tvUpdateRecommendationsService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void extraUrlOpensOnlyPagesOfTheWebapp() {
        String video = Laola1tvConsts.URLS.getVideoURL(42);
        launchWith(video);
        // The first loaded URL is the requested video page instead of the main page.
        assertEquals(video, TestSupport.RecordingWebView.LOADED.get(0));

        // Cleared so that index 0 refers to the second launch.
        TestSupport.RecordingWebView.LOADED.clear();
        // This URL is on a foreign host, so the activity must load MAIN_URL instead.
        launchWith("https://elsewhere.example/#/player/42");
        assertEquals(MAIN_URL, TestSupport.RecordingWebView.LOADED.get(0));
    }

    @Test
    public void backWalksTheWebHistoryThenExits() {
        Laola1tvMainActivity activity = Robolectric.buildActivity(Laola1tvMainActivity.class).setup().get();
        WebView webView = fragmentOf(activity).getWebView();

        // The shadow's flag decides canGoBack(), so both branches can be driven without real
        // pages.
        shadowOf(webView).setCanGoBack(true);
        // A true result means the press was consumed: one goBack call, and the activity keeps
        // running.
        assertTrue(press(activity, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        // With no history left, back first sends javascript:Main.exitApp() to the page and then
        // finishes the activity.
        press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals("javascript:Main.exitApp()", shadowOf(webView).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherKeyExitsButVolumeKeysKeepTheirSystemHandling() {
        Laola1tvMainActivity activity = Robolectric.buildActivity(Laola1tvMainActivity.class).setup().get();
        WebView webView = fragmentOf(activity).getWebView();

        // Volume keys must not finish the activity, which leaves them to the system.
        press(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse(activity.isFinishing());

        // Any other key, here the D-pad centre, exits the same way back does with no history.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("javascript:Main.exitApp()", shadowOf(webView).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
    }

    /**
     * Each call builds a new activity from an intent carrying the URL extra. Only LOADED is
     * checked afterwards, so the activity is not kept.
     */
    private static void launchWith(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Laola1tvMainActivity.class)
                .putExtra(Laola1tvConsts.EXTRAS.EXTRA_URL, url);
        Robolectric.buildActivity(Laola1tvMainActivity.class, intent).setup();
    }

    private static boolean press(Laola1tvMainActivity activity, int keyCode) {
        // Calls onKeyDown directly with a down event, and the result tells whether the activity
        // consumed the key.
        return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    static Laola1tvWebViewFragment fragmentOf(Laola1tvMainActivity activity) {
        // The cast fails the test if any other fragment sits in that container.
        return (Laola1tvWebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment_container);
    }
}
