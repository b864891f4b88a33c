/*
 * Shows one web page in a cached WebView with JavaScript and DOM storage enabled. onCreateView
 * applies zoom and text-selection options from the content page's extras, installs
 * LaolaWebViewClient, then picks the URL from the first content parsing request or from the URL
 * argument and loads it. The client shows progress while a page loads, writes the app version into
 * the page when it finishes, sends mailto, tel and market links to other apps, and blanks the view
 * with a toast when the main URL fails. Back presses walk the web history before falling back to
 * the base behaviour.
 */
package at.cyvovio.lib.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import at.cyvovio.lib.R;
import at.cyvovio.lib.config.consts.LaolaConfigConsts;
import at.cyvovio.lib.config.model.LaolaContentParsingInfo;
import at.cyvovio.lib.config.model.LaolaContentParsingRequest;
import at.cyvovio.lib.config.provider.LaolaSystemConfigData;
import at.cyvovio.lib.settings.LaolaConfigSettings;
import at.cyvovio.lib.ui.LaolaCachedWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * a base customisable webview component
 */
public class LaolaWebViewFragment extends LaolaBaseFragment {

    
    private LaolaCachedWebView mWebView = null;
    private String mainURL = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup baseLayout = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_webview, baseLayout, true);

        mWebView = view.findViewById(R.id.webview);
        // Transparent, so the layout behind shows through until the page paints.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

            // Without a content page or extras, evaluateWebViewExtras(null) turns both zoom and
            // selection off.
            if(getContentPage() != null && getContentPage().getExtras() != null) {
                HashMap<String, String> extras = this.getContentPage().getExtras().get(LaolaConfigConsts.EXTRA_BUNDLE_KEYS.WEBVIEWEXTRAS);
                evaluateWebViewExtras(extras);
            }else{
                evaluateWebViewExtras(null);
            }

        mWebView.setWebViewClient(new LaolaWebViewClient());

        LaolaContentParsingInfo details = null;
        // Only the first parsing request is looked up, by its request key, in the system config
        // data.
        if(getContentParsingRequests() != null){
            List<LaolaContentParsingRequest> contentParsingRequests =  getContentParsingRequests();
            if(contentParsingRequests.size() >0){
                details = LaolaSystemConfigData.getInstance().getParsingInfosForItemKey(contentParsingRequests.get(0).getRequestKey());
            }
        }

        Bundle extras = this.getArguments();
        if (details != null) {
            // Only parsing info of the HTML file type supplies the URL. Otherwise nothing loads, and
            // the "url" argument is not consulted.
            if (details.getFileType() == LaolaConfigConsts.FILE_TYPES.HTML) {
                mainURL = details.getUrl();
            }
        } else {
            if (extras != null && extras.containsKey(URL)) {
                mainURL = extras.getString(URL);
            }
        }

        // With no URL nothing is loaded here; loadRequest can still be called later.
        if(mainURL != null){
            loadRequest(mainURL);
        }

        return baseLayout;
    }

    /**
     * Each flag is false when its key is missing; Boolean.parseBoolean gives true only for "true"
     * in any letter case, so "yes" or "1" also mean false. This method only ever turns selection
     * off, never explicitly on.
     */
    private void evaluateWebViewExtras(Map<String, String> webViewExtras) {
        if(webViewExtras != null){
            boolean zoomEnabled;
            String zoomEnabledStr = webViewExtras.get(LaolaConfigConsts.WEBVIEW_EXTRA_KEYS.ENABLE_ZOOM);
            if(zoomEnabledStr == null){
                zoomEnabled = false;
            }else{
                zoomEnabled = Boolean.parseBoolean(zoomEnabledStr);
            }
            setZoomEnabled(zoomEnabled);

            boolean selectionEnabled;
            String selectionEnabledStr = webViewExtras.get(LaolaConfigConsts.WEBVIEW_EXTRA_KEYS.ENABLE_SELECTION);
            if(selectionEnabledStr == null){
                selectionEnabled = false;
            }else{
                selectionEnabled = Boolean.parseBoolean(selectionEnabledStr);
            }
            if(!selectionEnabled){
                disableSelection();
            }


        }else{
            disableSelection();
            setZoomEnabled(false);
        }
    }

    private void setZoomEnabled(boolean zoomEnabled) {

        getWebView().getSettings().setSupportZoom(zoomEnabled);
        getWebView().getSettings().setBuiltInZoomControls(zoomEnabled);
    }

    private void disableSelection() {
        // Consuming every long click keeps the WebView from starting text selection.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Clears the back history and records the URL as mainURL, which onReceivedError compares
     * failing URLs against. Does nothing before the WebView exists.
     */
    public void loadRequest(String url) {
        if (mWebView != null) {
            mWebView.clearHistory();
            mainURL = url;
            mWebView.loadUrl(url);
        }
    }

    // helper method to create an intent which will open up the mail program
    private Intent newEmailIntent(String address, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // A null cc is stored as a null extra rather than an empty array; message/rfc822 is the
        // MIME type of an email message.
        intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
        intent.setType("message/rfc822");
        return intent;
    }


    public class LaolaWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LaolaWebViewFragment.this.showProgress();
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The version name is spliced into a script that sets the innerHTML of the element
            // with id "version", if the page has one.
            String js = "document.getElementById('version').innerHTML ='Version: " + LaolaConfigSettings.getVersionName(LaolaWebViewFragment.this.getActivityContext().getApplicationContext()) + "';";
            mWebView.injectJavascript(js);
            // Pairs with the showProgress in onPageStarted.
            LaolaWebViewFragment.this.hideProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = false;
            // http and https return false and load in the webview. mailto, tel and market open
            // another app and count as handled, also when no app takes them. Any other scheme
            // returns false, leaving it to the webview.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {

                try {
                    if (url.startsWith("mailto:")) {
                        MailTo mt = MailTo.parse(url);
                        Intent emailIntent = newEmailIntent(mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                        startActivity(emailIntent);
                    } else if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                    } else if (url.startsWith("market:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        return handled;
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                handled = true;
            }
            return handled;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Only a failure of the main URL counts; a failed image or other resource at another
            // URL leaves the page as it is. On a match the view is emptied and a no-network toast
            // is shown.
            if ((mainURL != null) && (mainURL.equals(failingUrl))) {
                view.loadData("", "text/html", "UTF-8");
                Toast.makeText(LaolaWebViewFragment.this.getActivityContext(), LaolaWebViewFragment.this.getActivityContext().getResources().getString(R.string.no_network_connection_toast), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void parsingFinished(String url, int parsingOrder) {
        hideProgress();
    }

    public LaolaCachedWebView getWebView() {
        return mWebView;
    }

    public boolean canGoBack() {
        return mWebView != null ? mWebView.canGoBack() : false;
    }


    /**
     * Steps back in the web history while possible and reports the press as handled; only when
     * there is no history is the base implementation asked.
     */
    @Override
    public boolean backWasPressed() {
        boolean handled = false;
        if (canGoBack()) {
            mWebView.goBack();
            handled = true;
        } else {
            handled = super.backWasPressed();
        }

        return handled;
    }

    @Override
    public void refresh() {
        // Base refresh first, then the current page is reloaded if the WebView exists.
        super.refresh();
        if(mWebView != null)
            mWebView.reload();
    }
}
