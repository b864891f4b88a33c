package at.cyvovio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import at.cyvovio.lib.LaolaApp;
import at.cyvovio.lib.config.parserhandler.LaolaConfigParserHandler;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParser;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import standin.BackendStandIn;

/**
 * Shared by the tests and the runners. Real threads (AsyncTask, Volley, Picasso) hand their
 * results to the main looper, which Robolectric only runs when asked, so waitFor idles it until the
 * condition holds.
 */
public final class TestSupport {

    public static final Path STUB_DATA = Paths.get("stubs", "data");

    private TestSupport() {
    }

    /**
     * Runs the main looper, moving its clock on with real time, until the condition holds; fails
     * after 15 s.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Points the JVM's http proxy at the stand-in, so fixed http:// URLs reach it. */
    public static void proxyTo(BackendStandIn backend) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
    }

    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Robolectric keeps one sandbox, and with it every static field, for all test classes. The
     * program's singletons are bound to the application of the test that made them, so each test
     * clears them afterwards.
     */
    public static void clearSingletons() {
        clear("at.elralix.misc.lifecycle.LaolaForeground", "instance");
        clear("at.elralix.misc.lifecycle.LaolaActivityLifeCycle", "instance");
        clear("at.cyvovio.lib.config.provider.LaolaSystemConfigData", "ConfigItem");
        clear("at.cyvovio.lib.gcm.LaolaGcmRegisterHelper", "instance");
        clear("at.cyvovio.lib.gcm.LaolaKangarooRegisterHelper", "instance");
        clear("at.cyvovio.laola1tv.androidtv.providers.Laola1tvVideoProvider", "instance");
        clear("at.cyvovio.lib.parsing.dataprocessing.filetypes.string.LaolaStringContainer", "instance");
    }

    /** Only the first start of a version forces the config to be parsed; this makes it a later one. */
    public static void laterStartOfThisVersion() throws ReflectiveOperationException {
        Field forceParsing = LaolaApp.class.getDeclaredField("forceParsing");
        forceParsing.setAccessible(true);
        forceParsing.setBoolean(RuntimeEnvironment.getApplication(), false);
    }

    /** Parses a config the way a download of it is parsed, and waits for its listener. */
    public static void parseConfig(String json) throws Exception {
        final AtomicReference<String> finished = new AtomicReference<String>();
        LaolaConfigParserHandler handler = new LaolaConfigParserHandler(RuntimeEnvironment.getApplication(), new ILaolaJSONParseListener() {
            @Override
            public void onParseFinished(String url) {
                finished.set(url);
            }

            @Override
            public void onJSONParsingError(Exception e, String url) {
                throw new AssertionError(e);
            }
        }, "http://backend.example/config", null);
        LaolaJSONParser.parse(new JSONObject(json), handler);
        waitFor("the config", () -> finished.get() != null);
    }

    /**
     * Draws the activity's screen into target/ as a PNG; needs @GraphicsMode(NATIVE).
     *
     * @return the file written
     */
    public static File saveScreenshot(Activity activity, String name) throws IOException {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", name).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /**
     * Records every URL a WebView is asked to load, in order; Robolectric's own shadow keeps only
     * the last one. Used with @Config(shadows = TestSupport.RecordingWebView.class).
     */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        public static final List<String> LOADED = new CopyOnWriteArrayList<String>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            LOADED.add(url);
            super.loadUrl(url);
        }
    }

    private static void clear(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
