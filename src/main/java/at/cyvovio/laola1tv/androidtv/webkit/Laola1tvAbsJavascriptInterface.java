package at.cyvovio.laola1tv.androidtv.webkit;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Laola1tvAbsJavascriptInterface
 * <br>
 * This class is constructed in order to provide access to javascript, controlling the flow of the web
 * client side.
 * <br>
 * Note: All calls from javascript are run with {@link WebView#post(Runnable)} in order to be
 * run on the UI thread.
 * <br>
 * The implementor must add this object to the webview object.
 */
public abstract class Laola1tvAbsJavascriptInterface {

    private Context ctx;
    private WebView webView;
    private boolean pushStateRecentlyCalled = false;

    public Laola1tvAbsJavascriptInterface(Context ctx, WebView webView) {
        this.ctx = ctx;
        this.webView = webView;
    }

    @JavascriptInterface
    public void exitApp() {
        // JavascriptInterface methods are called on a WebView background thread, so every js*
        // callback is posted to run on the UI thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                jsExitApp();
            }
        });
    }

    @JavascriptInterface
    public void goBack() {
        // The first goBack after a pushState is swallowed. It only resets the flag and never
        // reaches jsGoBack. The flag is read and written on the calling JavaScript thread, outside
        // the posted runnable.
        if(!pushStateRecentlyCalled) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    jsGoBack();
                }
            });
        }else {
            pushStateRecentlyCalled = false;
        }
    }

    @JavascriptInterface
    public void pushState() {
        // Set before posting, so a goBack that arrives before jsPushState runs is already
        // swallowed.
        pushStateRecentlyCalled = true;
        webView.post(new Runnable() {
            @Override
            public void run() {
                jsPushState();
            }
        });
    }

    @JavascriptInterface
    public void onPause() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                jsOnPause();
            }
        });
    }

    @JavascriptInterface
    public void onResume() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                jsOnResume();
            }
        });
    }

    public abstract void jsExitApp();
    public abstract void jsGoBack();
    public abstract void jsPushState();
    public abstract void jsOnPause();
    public abstract void jsOnResume();
}
