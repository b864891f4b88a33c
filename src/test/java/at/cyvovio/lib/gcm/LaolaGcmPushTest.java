/*
 * Feeds GCM-style RECEIVE broadcasts through subclasses of LaolaGcmBroadcastReceiver and
 * LaolaGcmIntentService and checks the notifications that get posted. receive registers a
 * receiver, sends the ordered broadcast, takes the service start it produced and runs that service
 * with Robolectric. The message fields travel in extras prefixed with data. As the lookups with 7
 * and 8 show, the collapse_key is used as the notification id. The type in l1_data comes back as
 * the KangarooPushType extra on the notification's content intent.
 */
package at.cyvovio.lib.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;

import at.cyvovio.AppTestCase;
import at.cyvovio.TestSupport;
import at.cyvovio.laola1tv.androidtv.R;
import at.cyvovio.laola1tv.androidtv.activities.Laola1tvMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaolaGcmPushTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of this manager is where the tests read the posted notifications.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void aPushMessageBecomesANotificationThatOpensTheMainActivity() {
        receive(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("data.l1_text", "Goal in Vienna!").putExtra("data.l1_data", "{\"type\": 3}").putExtra("collapse_key", "7"));
        TestSupport.waitFor("the notification", () -> shadowOf(notifications).size() == 1);

        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("Goal in Vienna!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The title comes from Service.getTitle and not from the message.
        assertEquals("Sports", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The target is resolved from the component string that getMainActivityComponentName
        // returns.
        assertEquals(Laola1tvMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("KangarooPushType", 0));

        receive(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("data.l1_text", "Match postponed").putExtra("data.l1_data", "{\"type\": 4}").putExtra("collapse_key", "8"));
        // A different collapse_key adds a second notification instead of replacing the first, so
        // the count goes to 2.
        TestSupport.waitFor("the second notification", () -> shadowOf(notifications).size() == 2);

        // The second message's type 4 ends up on the intent of notification 8.
        assertEquals(4, shadowOf(shadowOf(notifications).getNotification(8).contentIntent).getSavedIntent().getIntExtra("KangarooPushType", 0));
    }

    @Test
    public void aMessageMarkedEmptyShowsNothing() {
        // With data.l1_empty set, the text "quiet" is not shown.
        Service service = receive(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data.l1_empty", "1").putExtra("data.l1_text", "quiet"));
        // getData turning non-null shows the message was handled even though no notification
        // appears.
        TestSupport.waitFor("the message to be handled", () -> service.getData() != null);

        assertEquals(0, shadowOf(notifications).size());
    }

    /** Broadcasts the push, ordered as GCM sends it, to the app's receiver, then runs the service it started. */
    private Service receive(Intent push) {
        // Each call registers another receiver filtered on the push's action.
        app.registerReceiver(new Receiver(), new IntentFilter(push.getAction()));
        app.sendOrderedBroadcast(push, null);
        // Broadcast delivery is queued on the main looper, so idling it is what runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver's service start is only recorded; getNextStartedService takes it off the
        // queue.
        Intent started = shadowOf(app).getNextStartedService();
        assertTrue(started.getComponent().getClassName().equals(Service.class.getName()));
        // startCommand(0, 1) passes flags 0 and start id 1. The handling can finish after this
        // returns, so callers wait on its effects.
        return Robolectric.buildService(Service.class, started).create().startCommand(0, 1).get();
    }

    public static class Receiver extends LaolaGcmBroadcastReceiver {
        @Override
        protected String getIntentServiceClassName() {
            return Service.class.getName();
        }
    }

    public static class Service extends LaolaGcmIntentService {
        /**
         * The name "push" is passed to the LaolaGcmIntentService constructor.
         */
        public Service() {
            super("push");
        }

        @Override
        protected int getIconResource() {
            return R.drawable.icon_tv_small;
        }

        @Override
        protected Bitmap getLargeIcon() {
            // No large icon is provided for these notifications.
            return null;
        }

        @Override
        protected String getTitle() {
            return "Sports";
        }

        @Override
        protected String getMainActivityComponentName() {
            // Package name and a class relative to it, which resolves to Laola1tvMainActivity as
            // the first test asserts.
            return "at.cyvovio.laola1tv.androidtv/.activities.Laola1tvMainActivity";
        }
    }
}
