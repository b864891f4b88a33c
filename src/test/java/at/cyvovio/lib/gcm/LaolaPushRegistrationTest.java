/*
 * Exercises push registration against a BackendStandIn that serves an empty temporary folder and
 * records request bodies. configureAll takes the settings key "push", an agent string, the
 * registration URL, 5, true and a listener; the 5 and true come back as the app and dev fields of
 * the body that is sent. register then obtains a token and posts it together with the message
 * types that were added. recordAnswer's listener writes "success" or "error" into answer, and each
 * test polls that field.
 */
package at.cyvovio.lib.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import at.cyvovio.AppTestCase;
import at.cyvovio.TestSupport;

import java.net.URLDecoder;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

public class LaolaPushRegistrationTest extends AppTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the listener's outcome; it stays null until one callback runs, which is what the waits
     * check.
     */
    private final AtomicReference<String> answer = new AtomicReference<String>();
    private BackendStandIn backend;

    @Before
    public void startThePushServer() throws Exception {
        // A new backend for each test, so getReceived only holds that test's requests.
        backend = new BackendStandIn(folder.getRoot().toPath(), 0);
    }

    @After
    public void stopThePushServer() {
        backend.close();
    }

    @Test
    public void theRegistrationWithItsMessageTypesReachesThePushServer() throws Exception {
        LaolaGcmRegisterHelper.getInstance(app).configureAll("push", "TestAgent", backend.url("/register"), 5, true, recordAnswer());
        LaolaKangarooRegisterHelper kangaroo = LaolaKangarooRegisterHelper.getInstance(app);
        // Adding a new type returns true; adding the same id and parameter again returns false.
        assertTrue(kangaroo.addRegistrationType(1, "news"));
        assertFalse(kangaroo.addRegistrationType(1, "news"));
        // Type 2 is added with a null parameter and then removed, so only type 1 remains to be
        // sent.
        assertTrue(kangaroo.addRegistrationType(2, null));
        assertTrue(kangaroo.removeRegistrationType(2, null));

        LaolaGcmRegisterHelper.getInstance(app).register("sender-1");
        TestSupport.waitFor("the push server's answer", () -> answer.get() != null);

        assertEquals("success", answer.get());
        // The token is saved under the settings key "push" given to configureAll.
        String token = LaolaPushSettings.readGcmRegistrationId(app, "push");
        assertFalse(token.isEmpty());
        String body = backend.getReceived().get(0);
        // The body is form-encoded: "data=" followed by URL-encoded JSON, and substring(5) drops
        // those five characters.
        assertTrue(body.startsWith("data="));
        JSONObject sent = new JSONObject(URLDecoder.decode(body.substring(5), "UTF-8"));
        assertEquals(token, sent.getString("token"));
        assertEquals(5, sent.getInt("app"));
        assertTrue(sent.getBoolean("dev"));
        // Only the one remaining type is sent, with the fields id and parameter.
        assertEquals("[{\"id\":1,\"parameter\":\"news\"}]", sent.getJSONArray("messageTypes").toString());
        // The stored push configuration carries the same token that was sent.
        assertEquals(token, LaolaPushSettings.readPushConfiguration(app, "push").getToken());
    }

    @Test
    public void anErrorAnswerOfThePushServerReachesTheListener() {
        // Registration is pointed at BackendStandIn.CLOCK_PATH instead of /register, and the test
        // expects that reply to reach the listener as an error.
        LaolaGcmRegisterHelper.getInstance(app).configureAll("push", "TestAgent", backend.url(BackendStandIn.CLOCK_PATH), 5, true, recordAnswer());
        LaolaGcmRegisterHelper.getInstance(app).register("sender-1");
        TestSupport.waitFor("the push server's answer", () -> answer.get() != null);

        assertEquals("error", answer.get());
    }

    @Test
    public void anUnreachablePushServerReachesTheListener() {
        LaolaGcmRegisterHelper.getInstance(app).configureAll("push", "TestAgent", backend.url("/register"), 5, true, recordAnswer());
        // The backend is closed before register, so the request cannot connect.
        backend.close();
        LaolaGcmRegisterHelper.getInstance(app).register("sender-1");
        TestSupport.waitFor("the push server's answer", () -> answer.get() != null);

        assertEquals("error", answer.get());
    }

    @Test
    public void aFailedRegistrationLeavesTheNextOneToBeSent() throws Exception {
        LaolaGcmRegisterHelper.getInstance(app).configureAll("push", "TestAgent", backend.url("/register"), 5, true, recordAnswer());
        // An empty sender id is expected to fail without any request reaching the backend.
        LaolaGcmRegisterHelper.getInstance(app).register("");
        // the registration's task is done once a task queued after it has run; then its result is handed over
        FutureTask<Void> queuedAfter = new FutureTask<Void>(() -> null);
        // get() blocks until queuedAfter has run on AsyncTask's serial executor.
        AsyncTask.SERIAL_EXECUTOR.execute(queuedAfter);
        queuedAfter.get();
        // Idling the main looper runs whatever the finished registration posted back to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backend.getReceived().isEmpty());

        // A valid sender after the failure still gets through, so the failed attempt left nothing
        // blocking the next one.
        LaolaGcmRegisterHelper.getInstance(app).register("sender-1");
        TestSupport.waitFor("the push server's answer", () -> answer.get() != null);

        assertEquals("success", answer.get());
    }

    /**
     * Each callback overwrites answer, so the latest outcome is the one the test sees.
     */
    private LaolaOnKangarooResponseListener recordAnswer() {
        return new LaolaOnKangarooResponseListener() {
            @Override
            public void onKangarooSuccess() {
                answer.set("success");
            }

            @Override
            public void onKangarooError(Exception e) {
                answer.set("error");
            }
        };
    }
}
