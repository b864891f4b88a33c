/*
 * Checks that LaolaServerTimestampTask.sync takes a clock value from the URL in the system
 * config's misc.serverTimestamp and stores it on the app. One test serves a file holding 1000000
 * and expects both the callback and app.getServerTimestamp to report about that value. The other
 * test points at a path with no file, sets the app clock ten days ahead, and waits for sync to put
 * it back near the device clock. configureClockAt has to run before sync, because sync finds its
 * URL through LaolaSystemConfigData's static configuration.
 */
package at.cyvovio.lib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.cyvovio.AppTestCase;
import at.cyvovio.TestSupport;
import at.cyvovio.lib.LaolaApp;
import at.cyvovio.lib.config.model.LaolaContentConfig;
import at.cyvovio.lib.config.provider.LaolaSystemConfigData;
import at.cyvovio.lib.config.utils.LaolaServerTimestampTask;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

public class LaolaServerTimestampTaskTest extends AppTestCase {

    /**
     * 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms, which is far outside the 60,000 ms tolerance used
     * below, so a stale value can never pass by chance.
     */
    private static final long TEN_DAYS = 10L * 24 * 60 * 60 * 1000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final LaolaApp app = (LaolaApp) RuntimeEnvironment.getApplication();

    @Test
    public void theServerClockIsTakenFromTheConfiguredUrl() throws Exception {
        // The trailing newline is deliberate: the test expects sync to parse 1000000 from the body
        // despite it.
        Files.write(folder.getRoot().toPath().resolve("time"), "1000000\n".getBytes());
        try (BackendStandIn backend = new BackendStandIn(folder.getRoot().toPath(), 0)) {
            configureClockAt(backend.url("/time"));
            // -1 means nothing has been heard yet; waitFor polls until the callback replaces it.
            AtomicLong heard = new AtomicLong(-1);

            LaolaServerTimestampTask.sync(app, heard::set);
            TestSupport.waitFor("the server clock", () -> heard.get() != -1);

            assertEquals(1000000, heard.get());
            // The stored clock is not compared exactly: it only has to lie within 60,000 ms of the
            // fetched 1000000.
            assertTrue(Math.abs(app.getServerTimestamp() - 1000000) < 60000);
        }
    }

    @Test
    public void aFailedFetchLeavesTheServerClockAtTheDeviceTime() throws Exception {
        try (BackendStandIn backend = new BackendStandIn(folder.getRoot().toPath(), 0)) {
            configureClockAt(backend.url("/absent"));
            // Starting 864,000,000 ms ahead makes a fall back to device time visible, because the
            // check below cannot pass until that offset is gone.
            app.setServerTimestamp(System.currentTimeMillis() + TEN_DAYS);

            LaolaServerTimestampTask.sync(app);
            // The condition holds only once the stored clock is within a minute of
            // System.currentTimeMillis().
            TestSupport.waitFor("the clock to fall back to the device time",
                    () -> Math.abs(app.getServerTimestamp() - System.currentTimeMillis()) < 60000);
        }
    }

    /**
     * Installs a config holding nothing but misc.serverTimestamp, so whatever configuration was
     * set before is replaced for the test.
     */
    private static void configureClockAt(String url) {
        LaolaSystemConfigData.setConfiguration(new Gson().fromJson("{\"misc\": {\"serverTimestamp\": \"" + url + "\"}}", LaolaContentConfig.class));
    }
}
