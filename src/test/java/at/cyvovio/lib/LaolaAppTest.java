/*
 * Covers three app-wide behaviours of LaolaApp: the first start of an app version forcing the
 * config to be parsed again, the foreground and background events from LaolaForeground as
 * activities come and go, and a server clock kept as an offset from the device clock.
 */
package at.cyvovio.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.cyvovio.AppTestCase;
import at.cyvovio.lib.ad.advantage.ADActivity;
import at.cyvovio.lib.config.settings.LaolaConfigSettings;
import at.elralix.misc.lifecycle.LaolaForeground;
import at.elralix.settings.LaolaUtilsSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class LaolaAppTest extends AppTestCase {

    /**
     * The cast requires the manifest's application class to be LaolaApp or a subclass of it.
     */
    private final LaolaApp app = (LaolaApp) RuntimeEnvironment.getApplication();

    @Test
    public void onlyTheFirstStartOfAVersionForcesTheConfigToBeParsedAgain() {
        // On a fresh app, forceParsing is true, no config timestamp is stored (-1), and the
        // per-version first-use check already answers false.
        assertTrue(app.forceParsing());
        assertEquals(-1, LaolaConfigSettings.getConfigLastModified(app));
        assertFalse(LaolaUtilsSettings.checkFirstTimeUsePerAppVersion(app));

        // Running onCreate again, as a later start of the same version, leaves the stored
        // timestamp of 123 untouched instead of clearing it.
        LaolaConfigSettings.setConfigLastModified(app, 123);
        app.onCreate();
        assertEquals(123, LaolaConfigSettings.getConfigLastModified(app));
    }

    @Test
    public void theAppComesToTheForegroundWithItsFirstActivityAndLeavesWithItsLast() {
        final List<String> heard = new ArrayList<String>();
        LaolaForeground.get().addListener(new LaolaForeground.LaolaAppVisibilityListener() {
            @Override
            public void onBecameForeground() {
                heard.add("foreground");
            }

            @Override
            public void onBecameBackground() {
                heard.add("background");
            }
        });

        ActivityController<ADActivity> first = Robolectric.buildActivity(ADActivity.class).setup();
        ActivityController<ADActivity> second = Robolectric.buildActivity(ADActivity.class).setup();
        // Stopping the first activity while the second is still started fires nothing new; only
        // stopping the last one sends the app to the background.
        first.pause().stop();
        assertEquals("[foreground]", heard.toString());
        second.pause().stop();
        assertEquals("[foreground, background]", heard.toString());
    }

    @Test
    public void theServerClockKeepsItsOffsetToTheDeviceClock() {
        // The server time is set 5000 ms ahead of the device. The check accepts an offset just
        // under 5000 too, because a little device time passes between the set and the get.
        app.setServerTimestamp(System.currentTimeMillis() + 5000);
        long offset = app.getServerTimestamp() - System.currentTimeMillis();
        assertTrue("offset " + offset, offset > 4000 && offset <= 5000);
    }
}
