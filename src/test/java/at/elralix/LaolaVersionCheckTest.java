/*
 * Runs the version-check helpers against JSON version lists served from a temporary folder. Each
 * entry has a version name and a versionCode, and optionally a target package and feature list;
 * entries whose code is above the app's count as updates. One test follows the update dialog to
 * the store, one shows that an equal code gives no dialog, and one checks that a download failure
 * is reported on the main thread.
 */
package at.elralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import at.cyvovio.AppTestCase;
import at.cyvovio.TestSupport;
import at.cyvovio.lib.ad.advantage.ADActivity;
import at.elralix.versioning.LaolaUpdateAvailableDialogHelper;
import at.elralix.versioning.LaolaVersionCheckDialogHelper;
import at.elralix.versioning.LaolaVersionObject;
import at.elralix.versioning.LaolaVersionsDownloadTask;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.BackendStandIn;

public class LaolaVersionCheckTest extends AppTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendStandIn backend;
    private Activity activity;

    @Before
    public void serveVersionLists() throws Exception {
        // Against the app's code 1, only the code 2 entry is newer, so one update results; the
        // code 0 entry is older.
        Files.write(folder.getRoot().toPath().resolve("newer.json"),
                "[{\"version\": \"0.9\", \"versionCode\": 0}, {\"version\": \"2.0\", \"versionCode\": 2, \"target\": \"at.example.next\", \"features\": [\"Live\", \"Replays\"]}]".getBytes());
        // Code 1 equals the app's own, so it is not an update.
        Files.write(folder.getRoot().toPath().resolve("same.json"), "[{\"version\": \"1.0\", \"versionCode\": 1}]".getBytes());
        backend = new BackendStandIn(folder.getRoot().toPath(), 0);
        activity = Robolectric.buildActivity(ADActivity.class).setup().get();
    }

    @After
    public void stopServing() {
        backend.close();
    }

    @Test
    public void aHigherVersionCodeShowsADialogThatLeadsToTheStore() {
        // The anonymous subclass supplies the URL and the dialog texts.
        new LaolaUpdateAvailableDialogHelper(activity) {
            @Override
            protected String getVersionUrl() {
                return backend.url("/newer.json");
            }

            @Override
            protected String getMessageText(List<LaolaVersionObject> newerVersion) {
                // With only the code 2 entry in the list, this reads Version 2.0 of 1: Live,
                // Replays.
                return "Version " + newerVersion.get(0).getVersionName() + " of " + newerVersion.size() + ": "
                        + String.join(", ", newerVersion.get(0).getFeatures());
            }

            @Override
            protected String getPositiveButtonText(List<LaolaVersionObject> availableUpdates) {
                return "Update";
            }

            @Override
            protected String getNegativeButtonText(List<LaolaVersionObject> availableUpdates) {
                return "Later";
            }

            @Override
            protected String getTitleText(List<LaolaVersionObject> availableUpdates) {
                return "New version";
            }
        }.showUpdateDialogIfUpdatesAvailable();
        TestSupport.waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 2.0 of 1: Live, Replays", shadowOf(dialog).getMessage().toString());
        // The positive button opens the store link built from the update's target package, not the
        // app's own.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=at.example.next", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void noHigherVersionCodeShowsNoDialog() {
        final AtomicBoolean noneNewer = new AtomicBoolean();
        // The initializer block runs once the helper's constructor has returned.
        new LaolaVersionCheckDialogHelper(activity) {
            @Override
            protected String getVersionUrl() {
                return backend.url("/same.json");
            }

            @Override
            public void onNoNewVersionsAvailable() {
                noneNewer.set(true);
            }

            {
                // the check is started by the subclass
                checkIfUpdatesAreAvailable();
            }
        };
        TestSupport.waitFor("the check", noneNewer::get);

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFailedDownloadIsReportedOnTheMainThread() {
        final AtomicReference<Thread> reportedOn = new AtomicReference<Thread>();
        // Only onException matters here, so the fetched callback is left empty.
        new LaolaVersionsDownloadTask(activity, new LaolaVersionsDownloadTask.IOnVersionsFetchedListener() {
            @Override
            public void onVersionsFetched(LaolaVersionObject[] versionObjects) {
            }

            @Override
            public void onException(Exception e) {
                reportedOn.set(Thread.currentThread());
            }
        }).execute(backend.url("/absent.json"));
        TestSupport.waitFor("the failure", () -> reportedOn.get() != null);

        // The listener must run on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), reportedOn.get());
    }
}
