/*
 * Checks that LaolaVolleyDataProcessor fetches queued XML, JSON and string requests and hands each
 * result or failure to its listener. Before each test, three small files are written into a
 * temporary folder and a BackendStandIn is opened over it; after each test it is closed. Each test
 * queues requests, calls processQueue, then waits on a condition built from the listeners'
 * recorded state before asserting.
 */
package at.cyvovio.lib.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import at.cyvovio.AppTestCase;
import at.cyvovio.TestSupport;
import at.cyvovio.lib.parsing.dataprocessing.LaolaVolleyDataProcessor;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.string.ILaolaStringFetchingListener;
import at.cyvovio.lib.settings.LaolaConfigSettings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

public class LaolaVolleyDataProcessorTest extends AppTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    private final Strings strings = new Strings();
    private LaolaVolleyDataProcessor processor;
    private BackendStandIn backend;

    @Before
    public void serveData() throws Exception {
        Path data = folder.getRoot().toPath();
        Files.write(data.resolve("items.xml"), "<ITEMS><ITEM>one</ITEM></ITEMS>".getBytes());
        Files.write(data.resolve("scores.json"), "[{\"home\": 3}]".getBytes());
        Files.write(data.resolve("ticker.txt"), "1:0".getBytes());
        backend = new BackendStandIn(data, 0);
        processor = new LaolaVolleyDataProcessor(app);
    }

    @After
    public void stopServing() {
        backend.close();
    }

    @Test
    public void xmlJsonAndStringRequestsDeliverTheirData() {
        // The XML parser test's Recorder serves as both the parse handler and the parse listener,
        // so its done flag covers success and failure alike.
        LaolaXMLParserTest.Recorder xml = new LaolaXMLParserTest.Recorder(app);
        JsonRoot json = new JsonRoot(app, backend.url("/scores.json"));

        processor.addXMLRequest(backend.url("/items.xml"), xml, xml);
        processor.addJsonObjectRequest(json);
        processor.addStringRequest(backend.url("/ticker.txt"), strings);
        processor.processQueue();
        // All three parts must hold together, so one slow request keeps the assertions from
        // running early.
        TestSupport.waitFor("the three answers", () -> xml.done && json.root != null && strings.fetched.size() == 1);

        assertTrue(xml.events.contains("ITEM=one"));
        // The file holds a space after the colon and the expected text has none, because JsonRoot
        // keeps the parsed root's toString, not the raw bytes.
        assertEquals("[{\"home\":3}]", json.root);
        assertEquals("1:0", strings.fetched.get(backend.url("/ticker.txt")));
    }

    @Test
    public void aUrlCanComeFromTheSettings() {
        // The URL is stored under key ticker with prefix live_, and the request below must use the
        // same key and prefix to find it.
        LaolaConfigSettings.setConfigValue(app, "ticker", backend.url("/ticker.txt"), "live_");

        processor.addStringRequestFromSettings("ticker", "live_", strings, "UTF-8");
        processor.processQueue();
        TestSupport.waitFor("the answer", () -> strings.fetched.size() == 1);

        // Results are keyed by the resolved URL, not by the settings key.
        assertEquals("1:0", strings.fetched.get(backend.url("/ticker.txt")));
    }

    @Test
    public void aFailedRequestReachesTheErrorListener() {
        // No absent.txt was written, so this request fails, and the only check is that the error
        // lands under its URL.
        processor.addStringRequest(backend.url("/absent.txt"), strings);
        processor.processQueue();
        TestSupport.waitFor("the error", () -> strings.failed.containsKey(backend.url("/absent.txt")));
    }

    /**
     * Records string results and errors by URL; the concurrent maps let callbacks write from
     * another thread while the test thread reads.
     */
    static class Strings implements ILaolaStringFetchingListener {
        final Map<String, String> fetched = new ConcurrentHashMap<String, String>();
        final Map<String, Exception> failed = new ConcurrentHashMap<String, Exception>();

        @Override
        public void onStringFetchingFinished(String url, String response) {
            fetched.put(url, response);
        }

        @Override
        public void onStringFetchingError(Exception e, String url) {
            failed.put(url, e);
        }
    }

    /** Keeps the JSON root it is given, as text. */
    static class JsonRoot extends LaolaJSONParserEventHandler {
        /**
         * Volatile so the waiting test thread sees the value set in readyToParse.
         */
        volatile String root;

        JsonRoot(Context ctx, String url) {
            super(ctx, null, url, null);
        }

        @Override
        public void readyToParse() {
            root = getRootIsArray() ? getRootArray().toString() : getRootObject().toString();
        }
    }
}
