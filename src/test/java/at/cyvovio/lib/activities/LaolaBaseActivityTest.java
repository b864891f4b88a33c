/*
 * Checks what LaolaBaseActivity does when it is created, depending on whether a parsed config
 * exists. Without one, it schedules an alarm that relaunches the main activity with
 * FLAG_ACTIVITY_CLEAR_TOP and exits the process with status 0. With a valid config, no alarm is
 * scheduled.
 */
package at.cyvovio.lib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import at.cyvovio.AppTestCase;
import at.cyvovio.TestSupport;
import at.cyvovio.laola1tv.androidtv.activities.Laola1tvMainActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaolaBaseActivityTest extends AppTestCase {

    private final AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);

    @Test
    @SuppressWarnings("removal")
    public void withoutAValidConfigTheAppIsRestartedFromItsLauncher() {
        final List<Integer> exits = new ArrayList<Integer>();
        // The security manager records each System.exit status and throws, so the JVM running the
        // tests survives. The empty checkPermission lets every other check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("the test keeps the JVM");
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            Robolectric.buildActivity(LaolaBaseActivity.class).create();
        } finally {
            // Removing the manager in finally keeps later tests free of the exit interception,
            // even if create throws.
            System.setSecurityManager(null);
        }

        assertEquals("[0]", exits.toString());
        // The alarm's PendingIntent gives back the saved relaunch intent, which shows which
        // activity the restart opens.
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(Laola1tvMainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void withAValidConfigTheActivityStays() throws Exception {
        // Parsing the example config first gives the activity the valid config it checks for on
        // create.
        TestSupport.parseConfig(new String(Files.readAllBytes(TestSupport.STUB_DATA.resolve("example/config.json")), StandardCharsets.UTF_8));

        Robolectric.buildActivity(LaolaBaseActivity.class).setup();

        // A null alarm means no restart was scheduled.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
