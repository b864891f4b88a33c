/*
 * Checks LaolaAppRatingReminder's dialog through a subclass that fixes its conditions, reports the
 * reminder as not shown yet and records the show-again choice in a field instead of storing it.
 * One test follows the neutral and positive buttons; the other shows that false conditions produce
 * no dialog.
 */
package at.elralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import at.cyvovio.AppTestCase;
import at.cyvovio.lib.ad.advantage.ADActivity;
import at.elralix.misc.LaolaAppRatingReminder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaolaAppRatingReminderTest extends AppTestCase {

    /**
     * Dialogs and started intents come from this activity, built through setup.
     */
    private final Activity activity = Robolectric.buildActivity(ADActivity.class).setup().get();

    @Test
    public void whenItsConditionsHoldTheReminderAsksForARatingInTheStore() {
        Reminder reminder = new Reminder(true);
        reminder.remind();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bewerte jetzt die Cyvovio TV App!", shadowOf(dialog).getMessage().toString());
        // The neutral button records true for show-again.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, reminder.showAgain);

        reminder.remind();
        // The positive button records false and starts a view of the store link for the package
        // shown below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, reminder.showAgain);
        assertEquals("market://details?id=at.cyvovio.laola1tv.androidtv", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void withoutItsConditionsTheReminderStaysQuiet() {
        new Reminder(false).remind();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private class Reminder extends LaolaAppRatingReminder {
        private final boolean conditions;
        /**
         * Boolean rather than boolean, so null means the setter was not called.
         */
        Boolean showAgain;

        Reminder(boolean conditions) {
            super(activity);
            this.conditions = conditions;
        }

        @Override
        public boolean conditions() {
            return conditions;
        }

        @Override
        public boolean isReminderNotShownYet() {
            return true;
        }

        @Override
        public void setIfReminderShouldShowAgain(boolean showAgain) {
            this.showAgain = showAgain;
        }

        @Override
        public String returnAppName() {
            return "Cyvovio TV";
        }
    }
}
