/*
 * Covers the networking helpers: the user agent text, LaolaURLConnection reading a body or
 * failing, LaolaUtils' last-modified lookup and the connectivity checks. HTTP tests write files
 * into a temporary folder and open a BackendStandIn over it in try-with-resources, so it closes
 * even when an assertion fails.
 */
package at.elralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import at.cyvovio.AppTestCase;
import at.elralix.connection.LaolaURLConnection;
import at.elralix.connection.LaolaUserAgent;
import at.elralix.misc.LaolaUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

public class LaolaConnectionTest extends AppTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theUserAgentNamesTheAppItsVersionTheDeviceAndTheLocale() {
        // The expected form is the app name, version name, rv: with the version code, then
        // manufacturer, model, API level and default locale in parentheses.
        assertEquals("Cyvovio TV 1.0 rv:1 (" + Build.MANUFACTURER + " " + Build.MODEL + ";Android API Lvl 35;" + Locale.getDefault() + ")",
                LaolaUserAgent.getUserAgent(app));
    }

    @Test
    public void aConnectionReadsTheBodyAndFailsOnAnHttpError() throws Exception {
        Files.write(folder.getRoot().toPath().resolve("versions.json"), "[]".getBytes());
        try (BackendStandIn backend = new BackendStandIn(folder.getRoot().toPath(), 0)) {
            assertEquals("[]", new LaolaURLConnection(app).openConnection(backend.url("/versions.json")).getResponseString());
            try {
                // No absent.json was written, so the error must surface as an IOException from
                // openConnection itself.
                new LaolaURLConnection(app).openConnection(backend.url("/absent.json"));
                fail("an HTTP error is an IOException");
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void lastModifiedIsTheServersTimeOrMinusOne() throws Exception {
        Path config = folder.getRoot().toPath().resolve("config.json");
        Files.write(config, "{}".getBytes());
        // 1700000000000 ms is a whole number of seconds, so exact equality does not rest on
        // sub-second precision.
        Files.setLastModifiedTime(config, FileTime.fromMillis(1700000000000L));
        String stoppedServer;
        try (BackendStandIn backend = new BackendStandIn(folder.getRoot().toPath(), 0)) {
            assertEquals(1700000000000L, LaolaUtils.getLastModifiedTimestamp(backend.url("/config.json"), 1000));
            assertEquals(-1, LaolaUtils.getLastModifiedTimestamp(backend.url("/absent.json"), 1000));
            // The clock path also gives -1, like a missing file.
            assertEquals(-1, LaolaUtils.getLastModifiedTimestamp(backend.url(BackendStandIn.CLOCK_PATH), 1000));
            // Kept so the same URL can be tried once the server has closed.
            stoppedServer = backend.url("/config.json");
        }
        // A closed server is also reported as -1, not as an exception.
        assertEquals(-1, LaolaUtils.getLastModifiedTimestamp(stoppedServer, 1000));
    }

    @Test
    public void theConnectionStateFollowsTheActiveNetwork() {
        // Robolectric starts with an active network.
        assertTrue(LaolaUtils.isConnected());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertFalse(LaolaUtils.isConnected());
        assertFalse(LaolaUtils.isNetworkAvailable(app));
    }
}
