package at.cyvovio.laola1tv.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import at.cyvovio.AppTestCase;
import at.cyvovio.TestSupport;
import at.cyvovio.laola1tv.androidtv.activities.Laola1tvMainActivity;
import at.cyvovio.laola1tv.androidtv.consts.Laola1tvConsts;
import at.cyvovio.laola1tv.androidtv.services.Laola1tvUpdateRecommendationsService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.BackendStandIn;

public class Laola1tvRecommendationsTest extends AppTestCase {

    /**
     * The path is relative to a data root, so it resolves in the stub data and in the temporary
     * copy alike.
     */
    private static final Path FEED = Path.of("feed", "app_video.feed.php");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theFirstThreeVideosBecomeRecommendationsThatOpenThePlayer() throws Exception {
        ShadowNotificationManager posted = recommendationsFrom(TestSupport.STUB_DATA);

        assertEquals(3, posted.size());
        Notification first = posted.getNotification(0);
        assertEquals("Ice Hockey: Vienna v Graz, highlights", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("12.12.2026 19:45", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A picture wider than it is tall can only be the feed's image here, because the fallback
        // launcher image is square.
        assertTrue("the feed's 16:9 picture", isWide(largeIconOf(first)));

        Intent tap = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(Laola1tvMainActivity.class.getName(), tap.getComponent().getClassName());
        // The tap carries the player route for video 31001 appended to the main URL, so the
        // activity opens straight on that video.
        assertEquals(Laola1tvConsts.URLS.getMainURL() + "/#/player/31001", tap.getStringExtra(Laola1tvConsts.EXTRAS.EXTRA_URL));
    }

    @Test
    public void aPictureThatCannotBeDownloadedIsReplacedByTheLauncherImage() throws Exception {
        String feed = new String(Files.readAllBytes(TestSupport.STUB_DATA.resolve(FEED)), StandardCharsets.UTF_8);
        Path withoutPictures = folder.getRoot().toPath();
        Files.createDirectories(withoutPictures.resolve("feed"));
        Files.write(withoutPictures.resolve(FEED), feed.replace("/images/", "/absent/").getBytes(StandardCharsets.UTF_8));

        ShadowNotificationManager posted = recommendationsFrom(withoutPictures);

        assertEquals(3, posted.size());
        // Only the first recommendation is checked; the count above shows that a failed picture
        // still posts the notification.
        assertFalse("the square launcher image", isWide(largeIconOf(posted.getNotification(0))));
    }

    /** Runs the service on the given backend data; the builder posts video i under id i. */
    private static ShadowNotificationManager recommendationsFrom(Path data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try (BackendStandIn backend = new BackendStandIn(data, 0)) {
            TestSupport.proxyTo(backend);
            // Robolectric does not run a service by itself, so it is created and given one start
            // command with flags 0 and start id 1.
            Robolectric.buildService(Laola1tvUpdateRecommendationsService.class).create().startCommand(0, 1);
            // The condition is polled rather than asserted right after startCommand, so posting
            // has time to finish even if it runs off the calling thread.
            TestSupport.waitFor("three recommendations", () -> shadowOf(manager).size() == 3);
        }
        // The shadow is read after the backend is closed; notifications already posted stay in the
        // manager.
        return shadowOf(manager);
    }

    private static boolean isWide(Drawable picture) {
        // The comparison is strict, so a square picture of, say, 96 by 96 counts as not wide.
        return picture.getIntrinsicWidth() > picture.getIntrinsicHeight();
    }

    private static Drawable largeIconOf(Notification notification) {
        return notification.getLargeIcon().loadDrawable(RuntimeEnvironment.getApplication());
    }
}
