/*
 * Checks that config and version settings keep values apart by key, prefix and class. It also
 * checks that a listener on the LaolaActivityLifeCycle singleton hears an activity's callbacks in
 * order.
 */
package at.elralix;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import at.cyvovio.AppTestCase;
import at.cyvovio.lib.ad.advantage.ADActivity;
import at.cyvovio.lib.settings.LaolaConfigSettings;
import at.elralix.misc.lifecycle.LaolaActivityLifeCycle;
import at.elralix.settings.LaolaUtilsSettings;
import at.elralix.versioning.LaolaVersionSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaolaSettingsAndLifecycleTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsKeepTheirValuesUnderTheirOwnKeys() {
        LaolaConfigSettings.setConfigValue(app, "lang", "de", "news_");
        assertEquals("de", LaolaConfigSettings.getConfigValue(app, "lang", "news_"));
        // The same key under another prefix is unset and reads as an empty string.
        assertEquals("", LaolaConfigSettings.getConfigValue(app, "lang", "video_"));
        // Dots are dropped from the version name, so 1.0 becomes 10.
        assertEquals("10", LaolaConfigSettings.getVersionNameWithoutDots(app));

        LaolaVersionSettings.saveLastVersionCodeUsed(app, 7);
        LaolaUtilsSettings.saveLastVersionCodeUsed(app, 9);
        // The two classes keep their values apart, so saving 9 in one leaves 7 in the other.
        assertEquals(7, LaolaVersionSettings.getLastVersionCodeUsed(app));
        assertEquals(9, LaolaUtilsSettings.getLastVersionCodeUsed(app));
    }

    @Test
    public void activityLifecycleListenersHearEveryStep() {
        final List<String> heard = new ArrayList<String>();
        // Each callback appends one word, so the list records both which steps ran and their
        // order.
        LaolaActivityLifeCycle.get().addActivityStateListener(new LaolaActivityLifeCycle.LaolaActivityStateListener() {
            public void onActivityCreated() {
                heard.add("created");
            }

            public void onActivityStarted() {
                heard.add("started");
            }

            public void onActivityResumed() {
                heard.add("resumed");
            }

            public void onActivityPaused() {
                heard.add("paused");
            }

            public void onActivityStopped() {
                heard.add("stopped");
            }

            public void onActivitySaveInstanceState() {
                heard.add("saved");
            }

            public void onActivityDestroyed() {
                heard.add("destroyed");
            }
        });

        // setup runs create, start and resume, and the chain then pauses, stops and destroys. No
        // state is saved along the way, so saved is absent from the expected list.
        Robolectric.buildActivity(ADActivity.class).setup().pause().stop().destroy();

        assertEquals("[created, started, resumed, paused, stopped, destroyed]", heard.toString());
    }
}
