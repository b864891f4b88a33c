/*
 * Shows a web page inside the swipe-to-refresh layout supplied by the base class. onViewCreated
 * picks a URL, either from the parsing info of the first content parsing request or from the
 * fragment arguments, and loads it. The inner web view client shows and hides progress, tracks
 * pageFinished, hands mailto, tel and market links to other apps, and blanks the page with a toast
 * when the main URL fails. onStart attaches a scroll listener that enables swipe-refresh only
 * while the page is scrolled to the top, and onStop removes it; back presses walk the web history
 * before reaching the base class.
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
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import at.cyvovio.lib.R;
import at.cyvovio.lib.config.consts.LaolaConfigConsts;
import at.cyvovio.lib.config.model.LaolaContentParsingInfo;
import at.cyvovio.lib.config.model.LaolaContentParsingRequest;
import at.cyvovio.lib.config.provider.LaolaSystemConfigData;
import at.cyvovio.lib.ui.LaolaCachedWebView;

import java.util.List;
import java.util.Map;

public class LaolaWebViewSwipeRefreshFragment extends LaolaBaseSwipeRefreshFragment
// ========================================================================================================
{

    /**
     * Created in onCreateView; the null checks in the lifecycle and loading methods cover calls
     * made before that or after a failed inflate.
     */
    private LaolaCachedWebView mWebView = null;
    /**
     * Updated on every loadRequest; onReceivedError compares failingUrl with it, so only a failure
     * of this main page, not of its sub-resources, blanks the view.
     */
    private String mainURL = null;
    /**
     * Cleared by onPageStarted and set by onPageFinished; onStart reloads the page whenever it
     * finds this false.
     */
    private boolean pageFinished = false;
    /**
     * Kept so onStop can remove the same instance that onStart added.
     */
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;

    @SuppressLint({"SetJavaScriptEnabled","ResourceAsColor"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup baseLayout = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // With attachToRoot true, inflate returns baseLayout itself, so the lookup below searches
        // the whole tree including the base layout's views.
        View view = inflater.inflate(R.layout.fragment_webview, baseLayout, true);

        mWebView = view.findViewById(R.id.webview);

        mWebView.setBackgroundColor(Color.TRANSPARENT);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new LaolaWebViewClient());

        mWebView.setOnLongClickListener(
                new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        // Consuming every long click keeps the web view's own long-press handling
                        // from running.
                        return true;
                    }
                }
        );

        return baseLayout;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) 
    {
        super.onViewCreated(view, savedInstanceState);
        
        LaolaContentParsingInfo details = null;

        if(getContentParsingRequests() != null)
        {
            List<LaolaContentParsingRequest> contentParsingRequests = getContentParsingRequests();

            if(contentParsingRequests.size() > 0)
            {
                // Only the first request's key is looked up; any later requests in the list are
                // ignored here.
                details = LaolaSystemConfigData.getInstance().getParsingInfosForItemKey(contentParsingRequests.get(0).getRequestKey());
            }
        }

        Bundle extras = getArguments();
        // When parsing info exists but its file type is not HTML, the "url" argument is ignored as
        // well and nothing is loaded here.
        if (details != null)
        {
            if (details.getFileType() == LaolaConfigConsts.FILE_TYPES.HTML)
            {
                mainURL = details.getUrl();
            }
        }
        else if( extras != null && extras.containsKey(URL) )
        {
            mainURL = extras.getString(URL);
        }

        if(mainURL != null)
        {
            loadRequest(mainURL);
        }
    }

    @Override
    public void onStart()
    // ------------------------------------------------------------------------------------------------------
    {

        super.onStart();

        // Pull-to-refresh is allowed only when the web view is at the top; otherwise a downward
        // drag inside a scrolled page would trigger a refresh instead of scrolling the content.
        getSwipeRefreshLayout().getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener()
        {
            @Override
            public void onScrollChanged()
            {
                if (mWebView.getScrollY() == 0)
                {
                    getSwipeRefreshLayout().setEnabled(true);
                }
                else
                {
                    getSwipeRefreshLayout().setEnabled(false);
                }
            }
        });

        // A page that was still loading when the fragment stopped is reloaded on return.
        if(!pageFinished)
        {
            refresh();
        }

    }

    @Override
    public void onResume()
    {

        super.onResume();

        if(mWebView != null)
        {
            mWebView.onResume();
        }

    }

    @Override
    public void onStop()
    {

        // Without this removal, each onStart would register one more listener on the same tree
        // observer.
        getSwipeRefreshLayout().getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);

        super.onStop();
    }

    @Override
    public void onPause()
    {

        super.onPause();

        if(mWebView != null)
        {
            mWebView.onPause();
        }

    }
    
    @Override
    public void onDestroy()
    {
        
        super.onDestroy();
        
        if(mWebView != null)
        {
            mWebView.destroy();
        }
    }

    public void loadRequest(String url)
    {
        loadRequest(url,null);
    }

    public void loadRequest(String url, Map<String,String> additionalHeaders)
    {

        if(mWebView != null)
        {
            // Clearing history first means canGoBack and backWasPressed do not step back into
            // pages from an earlier request.
            mWebView.clearHistory();
            mainURL = url;

            if(additionalHeaders != null)
            {
                mWebView.loadUrl(url, additionalHeaders);
            }
            else
            {
                mWebView.loadUrl(url);
            }
        }

    }

    private Intent newEmailIntent(String address, String subject, String body, String cc)
    {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // A mailto without cc puts a null extra rather than an array holding null.
        intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
        // The email message MIME type narrows the apps that can take this send intent to mail
        // clients.
        intent.setType("message/rfc822");

        return intent;
    }

    public class LaolaWebViewClient extends WebViewClient
    {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            showProgress();

            super.onPageStarted(view, url, favicon);
            // Set after the super call; onStart uses it to decide whether to reload.
            pageFinished = false;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {

            super.onPageFinished(view, url);

            hideProgress();

            pageFinished = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {

            boolean result = false;

            // Returning false lets the web view load the URL itself. This happens for every
            // http/https URL and for any scheme not handled below. A handled link that no app
            // takes still counts as handled.
            if (!(url.startsWith("http:") || url.startsWith("https:")))
            {
                try
                {
                    if (url.startsWith("mailto:"))
                    {

                        final MailTo mt = MailTo.parse(url);
                        Intent i = newEmailIntent(mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                        startActivity(i);
                        result = true;

                    }
                    else if (url.startsWith("tel:"))
                    {

                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                        result = true;
                    }
                    else if (url.startsWith("market:"))
                    {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        result = true;
                    }
                }
                catch (ActivityNotFoundException e)
                {
                    e.printStackTrace();
                    // Returning true keeps the web view from trying to load a scheme it cannot
                    // display.
                    result = true;
                }

            }

            return result;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {

            super.onReceivedError(view, errorCode, description, failingUrl);

            if(mainURL != null)
            {
                if (mainURL.equals(failingUrl))
                {
                    view.loadData("", "text/html", "UTF-8");
                    Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.no_network_connection_toast), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    @Override
    public void parsingFinished(String url, int parsingOrder)
    {

    }

    public LaolaCachedWebView getWebView()
    {
        return mWebView;
    }

    public boolean canGoBack()
    {

        // False while the web view is not yet created, so backWasPressed falls through to the base
        // class.
        return mWebView!=null && mWebView.canGoBack();
    }

    @Override
    public boolean backWasPressed()
    {

        boolean handled;

        // Each back press steps one page back in the web history; only when that history is empty
        // does the base class handle it.
        if(canGoBack())
        {

            mWebView.goBack();
            handled = true;
        }
        else
        {

            handled = super.backWasPressed();
        }

        return handled;
    }

    @Override
    public void refresh()
    // ---------------------------------------------------------------------------------------------
    {

        if(mWebView != null)
        {
            // Reloads whatever page is current, which may differ from mainURL after the user
            // followed links.
            mWebView.reload();
        }

    }

}
