package at.cyvovio.laola1tv.androidtv.fragments;

import android.os.Bundle;

import at.cyvovio.laola1tv.androidtv.webkit.Laola1tvAbsJavascriptInterface;
import at.cyvovio.lib.config.consts.LaolaConfigConsts;
import at.cyvovio.lib.fragments.LaolaWebViewFragment;
import at.cyvovio.lib.ui.LaolaCachedWebView;

/**
 * Shows the webapp and lets the page call back into the app through a javascript interface
 */
public class Laola1tvWebViewFragment extends LaolaWebViewFragment {
    /**
     * Name under which the page reaches the app, e.g. Android.exitApp()
     */
    public static final String JAVASCRIPT_INTERFACE_NAME = "Android";

    /**
     * Creates the fragment for the given URL, which it loads once its view is created
     */
    public static Laola1tvWebViewFragment newInstance(String url) {
        Laola1tvWebViewFragment fragment = new Laola1tvWebViewFragment();
        Bundle args = new Bundle();
        args.putString(LaolaConfigConsts.EXTRAS_KEYS.URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The interface is added before each load, so the page finds it from its start
     */
    @Override
    public void loadRequest(String url) {
        final LaolaCachedWebView webView = getWebView();
        if (webView != null) {
            webView.addJavascriptInterface(new Laola1tvAbsJavascriptInterface(getActivity(), webView) {
                @Override
                public void jsExitApp() {
                    finishActivity();
                }

                @Override
                public void jsGoBack() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finishActivity();
                    }
                }

                @Override
                public void jsPushState() {
                }

                @Override
                public void jsOnPause() {
                    webView.onPause();
                }

                @Override
                public void jsOnResume() {
                    webView.onResume();
                }
            }, JAVASCRIPT_INTERFACE_NAME);
        }
        super.loadRequest(url);
    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
