/*
 * Runs content parsing requests through the app's parsing preprocessor and configuration manager,
 * against files served from a temporary folder. It checks that XML, JSON and plain-text responses
 * reach their handlers. It also checks that a listener hears start, finish and error events, each
 * tagged with the request's URL and parsing order. The config built in serveDataAndConfig maps
 * request keys to URLs and file types, and for two keys to handler classes nested in this test.
 * Items and Scores record into static lists, so serveDataAndConfig clears those lists, and
 * stopServing stops polling and empties the manager's queue before the backend closes.
 */
package at.cyvovio.lib.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import at.cyvovio.AppTestCase;
import at.cyvovio.TestSupport;
import at.cyvovio.lib.LaolaApp;
import at.cyvovio.lib.config.model.LaolaContentParsingRequest;
import at.cyvovio.lib.parsing.dataprocessing.configuration.ILaolaParsingFinishedListener;
import at.cyvovio.lib.parsing.dataprocessing.configuration.LaolaConfigurationManager;
import at.cyvovio.lib.parsing.dataprocessing.configuration.polling.LaolaStringURLObserver;
import at.cyvovio.lib.parsing.dataprocessing.configuration.requests.LaolaStringParsingRequest;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.string.LaolaStringContainer;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

public class LaolaConfigurationManagerTest extends AppTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final LaolaApp app = (LaolaApp) RuntimeEnvironment.getApplication();
    private final Listener listener = new Listener();
    private BackendStandIn backend;

    @Before
    public void serveDataAndConfig() throws Exception {
        Path data = folder.getRoot().toPath();
        // One ITEM element; the test expects Items to record it as "ITEM=one".
        Files.write(data.resolve("items.xml"), "<ITEMS><ITEM>one</ITEM></ITEMS>".getBytes());
        Files.write(data.resolve("scores.json"), "{\"home\": 3}".getBytes());
        Files.write(data.resolve("ticker.txt"), "1:0".getBytes());
        // The backend is created after the files are written, serving the folder that holds them.
        backend = new BackendStandIn(data, 0);
        // The handlers are nested classes, so their config names are this class's name followed by
        // $ and the simple name.
        String handlers = LaolaConfigurationManagerTest.class.getName();
        // The ticker URL contains the placeholder {match}, which a request's replacements fill in.
        // The "absent" URL has no file behind it.
        TestSupport.parseConfig("{\"menuItems\": [], \"contentPages\": {}, \"parsingInfos\": {"
                + "\"items\": {\"url\": \"" + backend.url("/items.xml") + "\", \"fileType\": 1, \"handlerClass\": \"" + handlers + "$Items\"},"
                + "\"scores\": {\"url\": \"" + backend.url("/scores.json") + "\", \"fileType\": 2, \"handlerClass\": \"" + handlers + "$Scores\"},"
                + "\"ticker\": {\"url\": \"" + backend.url("/{match}.txt") + "\", \"fileType\": 6},"
                + "\"absent\": {\"url\": \"" + backend.url("/absent.txt") + "\", \"fileType\": 6}}}");
        // The static lists outlive each test, so they are emptied here.
        Items.TEXTS.clear();
        Scores.ROOTS.clear();
    }

    @After
    public void stopServing() {
        // Stopping and clearing first means no polled request goes to the backend after it has
        // closed.
        app.getConfigurationManager().stopUpdatingAndClearQueue();
        backend.close();
    }

    @Test
    public void requestsOfEachFileTypeReachTheirHandlersAndListener() {
        // Four requests are sent, but "unknown" has no parsingInfos entry, so only three are
        // expected to start and finish.
        app.getParsingPreprocessor().parseContentRequests(requests("[{\"requestKey\": \"items\", \"parsingOrder\": 1},"
                + "{\"requestKey\": \"scores\", \"parsingOrder\": 2},"
                + "{\"requestKey\": \"ticker\", \"parsingOrder\": 3, \"replacements\": {\"{match}\": \"ticker\"}},"
                + "{\"requestKey\": \"unknown\"}]"), listener, false);
        // Responses arrive asynchronously, so the test waits for all three finishes.
        TestSupport.waitFor("three finished requests", () -> listener.finished.size() == 3);

        assertEquals(3, listener.started.size());
        assertTrue(listener.finished.contains(backend.url("/items.xml") + " #1"));
        assertTrue(listener.finished.contains(backend.url("/scores.json") + " #2"));
        assertTrue(listener.finished.contains(backend.url("/ticker.txt") + " #3"));
        // Items records only ITEM elements, giving one entry.
        assertEquals("[ITEM=one]", Items.TEXTS.toString());
        // The root object's toString is compact JSON without spaces.
        assertEquals("[{\"home\":3}]", Scores.ROOTS.toString());
        // The text response is stored in LaolaStringContainer under the URL after the {match}
        // replacement.
        assertEquals("1:0", LaolaStringContainer.getInstance().getStringForKey(backend.url("/ticker.txt")));
    }

    @Test
    public void whenOnlyImmediateRequestsAreAskedForTheOthersAreLeft() {
        // With the last argument true, the request here is not fetched.
        app.getParsingPreprocessor().parseContentRequests(requests("[{\"requestKey\": \"items\"}]"), listener, true);

        // The listener gets one finish straight away, with a null URL and order 0, and no start.
        assertEquals("[null #0]", listener.finished.toString());
        assertEquals(0, listener.started.size());
    }

    @Test
    public void aFailedRequestReportsAnErrorWithItsOrderAndIsFetchedAgainWhenAskedAgain() {
        app.getParsingPreprocessor().parseContentRequests(requests("[{\"requestKey\": \"absent\", \"parsingOrder\": 4}]"), listener, false);
        TestSupport.waitFor("the error", () -> listener.failed.size() == 1);

        // The error carries the failed URL together with the request's parsing order 4.
        assertEquals(backend.url("/absent.txt") + " #4", listener.failed.get(0));

        // Asking again fetches again instead of remembering the failure, so a second error
        // arrives.
        app.getParsingPreprocessor().parseContentRequests(requests("[{\"requestKey\": \"absent\", \"parsingOrder\": 4}]"), listener, false);
        TestSupport.waitFor("the second error", () -> listener.failed.size() == 2);

        // A missing file never counts as finished.
        assertEquals(0, listener.finished.size());
    }

    @Test
    public void aRequestWithoutUrlRegistersNothing() {
        LaolaConfigurationManager manager = app.getConfigurationManager();

        // A null URL registers nothing for any of the three request types, so parseQueue has
        // nothing to start.
        manager.addXMLParsingRequest(0, null, "utf-8", Items.class.getName(), 0, 1, listener, false);
        manager.addJSONParsingRequest(0, null, "utf-8", Scores.class.getName(), 0, 2, listener, false);
        manager.addStringParsingRequest(0, null, "utf-8", 0, 3, listener, false, null);
        manager.parseQueue();

        assertEquals(0, listener.started.size());
    }

    @Test
    public void aPolledRequestReportsItsProgressAndIsFetchedAgain() {
        final List<String> progress = new CopyOnWriteArrayList<String>();
        LaolaConfigurationManager manager = app.getConfigurationManager();

        // As the assertion below shows, the progress listener first reports 1000/1000 and then
        // counts up in steps of 250 to 1000 again.
        manager.addStringParsingRequest(0, backend.url("/ticker.txt"), "utf-8", 1, 5, 250, listener,
                (current, interval) -> progress.add(current + "/" + interval), false, null);
        manager.parseQueue();
        // A second finish means the URL was fetched again after one period.
        TestSupport.waitFor("a second fetch", () -> listener.finished.size() >= 2);

        // The repeat fetch keeps the request's parsing order 5.
        assertEquals(backend.url("/ticker.txt") + " #5", listener.finished.get(1));
        assertEquals("[1000/1000, 250/1000, 500/1000, 750/1000, 1000/1000]", progress.subList(0, 5).toString());
    }

    @Test
    public void aPollStoppedAndStartedAgainBeforeItsNextRunPollsOnlyOnce() {
        LaolaConfigurationManager manager = app.getConfigurationManager();
        String url = backend.url("/ticker.txt");
        manager.addStringParsingRequest(0, url, "utf-8", 1, 5, listener, false, null);
        // A separate observer for the same URL, posting through a handler on the main looper.
        LaolaStringURLObserver observer = new LaolaStringURLObserver(app, new LaolaStringParsingRequest(url, 1, "utf-8", 0, 0),
                new Handler(Looper.getMainLooper()), manager);

        // start, stop, start before the first run is due; a schedule left alive by the first start
        // would produce extra runs.
        observer.start();
        observer.stop();
        observer.start();
        // Advances the main looper by 2500 ms, during which the polled request keeps running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        observer.stop();

        // Three starts within 2500 ms; a duplicated schedule would push the count higher.
        assertEquals(3, listener.started.size());
    }

    private static List<LaolaContentParsingRequest> requests(String json) {
        // The TypeToken keeps the generic List type so Gson builds LaolaContentParsingRequest
        // elements.
        return new Gson().fromJson(json, new TypeToken<List<LaolaContentParsingRequest>>() {
        }.getType());
    }

    static class Listener implements ILaolaParsingFinishedListener {
        /**
         * Copy-on-write lists, because callbacks can arrive on other threads while the test thread
         * reads them.
         */
        final List<String> started = new CopyOnWriteArrayList<String>();
        final List<String> finished = new CopyOnWriteArrayList<String>();
        final List<String> failed = new CopyOnWriteArrayList<String>();

        @Override
        public void parsingStarted(String url, int parsingOrder) {
            // Entries have the form "url #order", which is the form the assertions compare
            // against.
            started.add(url + " #" + parsingOrder);
        }

        @Override
        public void parsingFinished(String url, int parsingOrder) {
            finished.add(url + " #" + parsingOrder);
        }

        @Override
        public void parsingError(Exception e, String url, int parsingOrder) {
            failed.add(url + " #" + parsingOrder);
        }
    }

    /** An XML handler named in the config; keeps the text of each element. */
    public static class Items extends LaolaXMLParserEventHandler {
        static final List<String> TEXTS = new CopyOnWriteArrayList<String>();

        public Items(Context ctx, String url, Bundle extras) {
            super(ctx, url, extras);
        }

        @Override
        public void startDoc() {
        }

        @Override
        public void endDoc() {
        }

        @Override
        public void startElement(String nodeName, Map<String, String> attributes) {
        }

        @Override
        public void endElement(String nodeName, String val) {
            // Only ITEM elements are recorded; the enclosing ITEMS element is skipped.
            if (nodeName.equals("ITEM")) {
                TEXTS.add(nodeName + "=" + val);
            }
        }
    }

    /** A JSON handler named in the config; keeps the root it is given. */
    public static class Scores extends LaolaJSONParserEventHandler {
        static final List<String> ROOTS = new CopyOnWriteArrayList<String>();

        public Scores(Context ctx, ILaolaJSONParseListener listener, String url, Bundle extras) {
            super(ctx, listener, url, extras);
        }

        @Override
        public void readyToParse() {
            // Records the parsed root as a string, for example {"home":3}.
            ROOTS.add(getRootObject().toString());
            // Signals that this handler is done with the document once the root has been recorded.
            finished();
        }
    }
}
