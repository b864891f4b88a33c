package at.cyvovio.lib.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import at.cyvovio.lib.LaolaApp;
import at.cyvovio.lib.R;
import at.cyvovio.lib.config.consts.LaolaConfigConsts;
import at.cyvovio.lib.config.model.LaolaContentPage;
import at.cyvovio.lib.config.model.LaolaContentPageLayout;
import at.cyvovio.lib.config.model.LaolaContentParsingInfo;
import at.cyvovio.lib.config.model.LaolaContentParsingRequest;
import at.cyvovio.lib.config.provider.LaolaSystemConfigData;
import at.cyvovio.lib.interfaces.ILaolaBackButtonPressedListener;
import at.cyvovio.lib.interfaces.ILaolaRefreshCallback;
import at.cyvovio.lib.parsing.dataprocessing.configuration.ILaolaParsingFinishedListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The Fragment implementation which merges a various number
 * of elements which a standard Fragment should have.
 * This comprises the initialization of layouts which show the progress for parsing requests,
 * ability to set padding, and background layouts to the base view, ...
 * Additionally, functionality is implemented which enables reloading parts, threads in background.
 */
public abstract class LaolaBaseFragment extends Fragment implements ILaolaParsingFinishedListener, LaolaConfigConsts.EXTRAS_KEYS, ILaolaBackButtonPressedListener {

    /**
     * Set in onAttach and null before that. refresh, the parse methods and parsingError all need
     * the fragment to be attached.
     */
    private Context context = null;

    private String pixelCategory = null;
    private String followingKey = null;

    // progress circle layout
    private View progressCircle = null;

    // base layout
    private View baseLayout = null;

    // parser handlers for each LaolaContentParsingInfo element
    private HashMap<LaolaContentParsingInfo, LaolaXMLParserEventHandler> parserHandlers = null;
    // the current content page object which is stored in the curretn Fragment
    private LaolaContentPage contentPage = null;
    // the layout object for the current content page, which does take into account the global app layout
    private LaolaContentPageLayout mergedPageLayout = null;

    // unique key of the specific content page
    private String contentKey = null;
    // name of the current content page
    private String name = "";

    // reload functionality -------------- start ------------------
    // reload interval of the reloadable fragment in Milliseconds
    private int reloadInterval = 0;
    // elapsed time since last reload has been triggered
    private int elapsedTime = 0;

    /**
     * Created in onCreate. startTimer and stopTimer do nothing while it is still null.
     */
    private Handler handler = null;

    private ILaolaRefreshCallback refreshCallbackListener = null;

    // flag which indicates if this fragment does support automatic reload functionakity
    private boolean containsReloadInterval = false;
    // flag which indicates if reload timer is running
    private boolean isReloadRunning = false;

    // the runnable method which needs to be invoked when auto reload functionality is supported
    private Runnable reloadRunnable = new Runnable() {
        // The runnable re-posts itself every 1000 ms until isReloadRunning is cleared.
        @Override
        public void run() {
            // This check stops a run already queued when stopTimer cleared the flag, so it does
            // nothing and does not re-post.
            if (isReloadRunning) {
                // check if a reload should be triggered now
                if (elapsedTime == reloadInterval) {
                    // A reload fires only when elapsedTime exactly equals reloadInterval.
                    // elapsedTime grows from 0 in steps of 1000, so the interval needs to be a
                    // multiple of 1000. For example, 30000 reloads on the 31st tick, 30 s after
                    // start.
                    onReload();
                    // After the reset, this tick reports progress 0 to onReloadProgress.
                    elapsedTime = 0;
                }

                // set progress information
                onReloadProgress(reloadInterval, elapsedTime);

                // increase the elapsed time and check again in another second, if a reload has to be triggered
                elapsedTime += 1000;
                // The first run is posted immediately by startTimer, so ticks happen at 0 s, 1 s,
                // 2 s and so on.
                handler.postDelayed(this, 1000);
            }
        }
    };
    // reload functionality -------------- end ------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is bound to the looper of the thread calling onCreate, the main thread. That
        // makes reloadRunnable and its hooks run on the UI thread.
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, because it sets mergedPageLayout and contentPage, which
        // evaluateAppConfig and setBaseViewPadding read.
        initFragmentDetails();

        // attachToRoot is false because the container adds the returned view itself.
        baseLayout = inflater.inflate(R.layout.fragment_base, container, false);
        // Inflated detached and only added to the base layout in onViewCreated.
        progressCircle = inflater.inflate(R.layout.progress_circle, container, false);


        // Background and padding go through getBaseLayout, so a subclass that overrides it gets
        // them on its own layout.
        evaluateAppConfig();
        setBaseViewPadding();

        return getBaseLayout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The circle is added only when the base layout is a ViewGroup. Otherwise showProgress and
        // hideProgress affect a view that is never displayed.
        setProgressCircle();
    }

    /**
     * Adds the progress circle view to the base layout.
     */
    private void setProgressCircle() {
        // only possible if the base View is a type of ViewGroup
        if (getBaseLayout() instanceof ViewGroup) {
            // add progress circle to the base layout if necessary
            if (progressCircle != null) {
                ((ViewGroup) getBaseLayout()).addView(progressCircle);
            }
        }
    }

    /**
     * evaluate layout and background parameters
     */
    private void evaluateAppConfig() {
        String bgResStr = null;

        // with merged LayoutObject
        if (mergedPageLayout != null) {
            bgResStr = mergedPageLayout.getBackgroundResource();
        }

        if (bgResStr != null) {
            // A drawable with the name wins. A color with the same name is tried only when no
            // drawable exists. When neither exists, the background is left unchanged.
            int bgRes = getResources().getIdentifier(bgResStr, "drawable", getActivityContext().getPackageName());
            if (bgRes == 0) {

                bgRes = getResources().getIdentifier(bgResStr, "color", getActivityContext().getPackageName());
                // if color with the specified name could be found, use it
                if (bgRes != 0) {
                    getBaseLayout().setBackgroundColor(getResources().getColor(bgRes));
                }
            } else {
                // set bg Image
                getBaseLayout().setBackgroundResource(bgRes);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait and landscape use different padding values, so padding is re-applied on
        // rotation.
        setBaseViewPadding();
    }

    /**
     * suited for sub view padding spaces. If a padding/gap is specified in the systemAppConfig file this method takes care to solve these specified gaps
     * This method applies Padding only for the base layout
     */
    protected void setBaseViewPadding() {
        if (getBaseLayout() != null)
            applyPaddingToView(getBaseLayout(), true);
    }

    /**
     * Returns base layout.
     */
    protected View getBaseLayout() {
        return baseLayout;
    }

    /**
     * Returns the total horizontal padding from left and right.
     */
    protected int getTotalHorizontalPadding() {
        // Values are used as pixels, as with setPadding. Portrait left 16 and right 8 give 24.
        if (mergedPageLayout == null)
            return 0;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return mergedPageLayout.getLandscapePaddingLeft() + mergedPageLayout.getLandscapePaddingRight();
        } else {
            return mergedPageLayout.getPaddingLeft() + mergedPageLayout.getPaddingRight();
        }
    }

    /**
     * Applies the padding of the merged page layout to the given view, depending on the orientation.
     *
     * @param view   The view to apply the padding to
     * @param insert a flag which indicates whether to use vertical padding
     */
    protected void applyPaddingToView(View view, boolean insert) {
        if (mergedPageLayout != null) {

            // With clipToPadding off, children of a ViewGroup still draw inside the padding area.
            if (view instanceof ViewGroup)
                ((ViewGroup) view).setClipToPadding(false);

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // With insert false, only left and right padding are applied and top and bottom
                // become 0.
                view.setPadding(mergedPageLayout.getLandscapePaddingLeft(), (insert ? mergedPageLayout.getLandscapePaddingTop() : 0),
                        mergedPageLayout.getLandscapePaddingRight(), (insert ? mergedPageLayout.getLandscapePaddingBottom() : 0));
            } else {
                view.setPadding(mergedPageLayout.getPaddingLeft(), (insert ? mergedPageLayout.getPaddingTop() : 0),
                        mergedPageLayout.getPaddingRight(), (insert ? mergedPageLayout.getPaddingBottom() : 0));
            }
        }
    }

    /**
     * Removes the inset from the base layout. Sets here padding values to zero.
     */
    protected void removeBaseViewPadding() {
        // Horizontal padding is removed as well, not only the vertical padding.
        if (getBaseLayout() != null)
            getBaseLayout().setPadding(0, 0, 0, 0);
    }

    /**
     * Evaluates parameters about the fragment. Especially the contentKey value is used for
     * obtaining the correct content page infos.
     */
    public void initFragmentDetails() {
        // Without arguments or without a "contentKey", all config-derived fields keep their
        // defaults.
        contentKey = getContentKeyFromExtras();

        if (contentKey != null) {
            contentPage = LaolaSystemConfigData.getInstance().getContentPageByContentKey(contentKey);
            if (contentPage != null) {

                // Called before any parsing request of this page is started, so subclasses can
                // rewrite URLs and post data here.
                makeStartUrlReplacements(contentPage.getParsingRequests());
                // set the correct used layout object for this fragment - merge global App Config & content page specific layout if necessary
                mergePageLayouts(contentPage.getPageLayout(), LaolaSystemConfigData.getInstance().getGlobalLayout());

                pixelCategory = contentPage.getPixelCategory();

                // Zero or a negative value leaves the reload timer off.
                reloadInterval = contentPage.getReloadInterval();
                if (reloadInterval > 0) {
                    containsReloadInterval = true;
                }
            }
        }
    }

    /**
     * Gets the used content key from the passed extras.
     *
     * @return the contentKey which was set for the specific app fragment.
     */
    public String getContentKeyFromExtras() {
        String cKey = null;
        Bundle extras = getArguments();
        if (extras != null) {
            // This key must match the one written by LaolaFragmentBuilder.
            cKey = extras.getString(CONTENTKEY);
        }

        return cKey;
    }

    /**
     * Method for merging the layout settings specified throug the DEFAULT key in the systemAppConfig.
     * In case of a present Layout object for the specified content Key, the local Layout object has priority.
     *
     * @param pageLayout   the LayoutObject which is specified inside the passed contentPage
     * @param globalLayout the global layout object which is mostly specified inside the DEFAULT section inside the systemAppConfig.
     */
    private void mergePageLayouts(LaolaContentPageLayout pageLayout, LaolaContentPageLayout globalLayout) {
        // A padding of 0 or a null background counts as unset and falls back to the global value.
        // A page with left 0 and a global left of 12 gets 12, so a page cannot force 0 over a
        // non-zero global value.
        if (pageLayout != null && globalLayout != null) {
            // create a new merged content page layout object - set parameters from pageLayout object if necessary, else use global layout object parameters
            mergedPageLayout = new LaolaContentPageLayout();

            mergedPageLayout.setPaddingTop((pageLayout.getPaddingTop() == 0 ? globalLayout.getPaddingTop() : pageLayout.getPaddingTop()));
            mergedPageLayout.setPaddingBottom((pageLayout.getPaddingBottom() == 0 ? globalLayout.getPaddingBottom() : pageLayout.getPaddingBottom()));
            mergedPageLayout.setPaddingLeft((pageLayout.getPaddingLeft() == 0 ? globalLayout.getPaddingLeft() : pageLayout.getPaddingLeft()));
            mergedPageLayout.setPaddingRight((pageLayout.getPaddingRight() == 0 ? globalLayout.getPaddingRight() : pageLayout.getPaddingRight()));

            mergedPageLayout.setLandscapePaddingTop((pageLayout.getLandscapePaddingTop() == 0 ? globalLayout.getLandscapePaddingTop() : pageLayout.getLandscapePaddingTop()));
            mergedPageLayout.setLandscapePaddingBottom((pageLayout.getLandscapePaddingBottom() == 0 ? globalLayout.getLandscapePaddingBottom() : pageLayout.getLandscapePaddingBottom()));
            mergedPageLayout.setLandscapePaddingLeft((pageLayout.getLandscapePaddingLeft() == 0 ? globalLayout.getLandscapePaddingLeft() : pageLayout.getLandscapePaddingLeft()));
            mergedPageLayout.setLandscapePaddingRight((pageLayout.getLandscapePaddingRight() == 0 ? globalLayout.getLandscapePaddingRight() : pageLayout.getLandscapePaddingRight()));

            mergedPageLayout.setBackgroundResource((pageLayout.getBackgroundResource() == null ? globalLayout.getBackgroundResource() : pageLayout.getBackgroundResource()));

        } else if (pageLayout != null) {
            // With only one layout present, that config object itself is used, not a copy.
            mergedPageLayout = pageLayout;
        } else {
            // When both are null, mergedPageLayout is null and neither padding nor background is
            // applied.
            mergedPageLayout = globalLayout;
        }
    }

    /**
     * Gets the valid page layout - local content page layout elements overwrite global layout
     * settings of the DEFAULT section inside the systemAppConfig.
     *
     * @return the merged page layout object of this fragment.
     */
    protected LaolaContentPageLayout getPageLayout() {
        return mergedPageLayout;
    }

    /**
     * @return Returns the context of the activity.
     */
    public Context getActivityContext() {
        return context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopTimer in onPause, so reloads only tick while the fragment is resumed.
        startTimer();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Show the progress circle by setting visibility to View.VISIBLE
     */
    public void showProgress() {
        if (progressCircle != null) {
            progressCircle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request the fragment parse content again. Show progress until parsing process
     * has been finished.
     */
    public void refresh() {
        // The listener is notified even when the page has no parsing requests.
        if (refreshCallbackListener != null)
            refreshCallbackListener.fragmentRefreshTriggered();

        if (contentPage != null && contentPage.getParsingRequests() != null) {
            showProgress();

            // This fragment is passed as the listener, so parsingStarted, parsingFinished and
            // parsingError report back to it.
            List<LaolaContentParsingRequest> parsingRequests = contentPage.getParsingRequests();

            ((LaolaApp) context.getApplicationContext()).getParsingPreprocessor().parseContentRequests(parsingRequests, this, true);
            Log.i(this.getClass().getName(), "Refresh Fragment!");
        }

    }

    /**
     * This method can be used to replace the variables specified in the url and postdata.
     * All replacements must be done here.
     *
     * @param requests The list of parsing requests where replacement has to be done.
     */
    protected void makeStartUrlReplacements(List<LaolaContentParsingRequest> requests) {

    }

    /**
     * Parse a parsing request which has been specified in the systemAppConfig File.
     * Progress Dialog is per default shown until finished or error method gets invoked.
     *
     * @param request The parsing request which should be parsed
     */
    protected void parseSingleParsingRequest(LaolaContentParsingRequest request) {
        parseSingleParsingRequest(request, null);
    }

    /**
     * Parse a parsing request which has been specified in the systemAppConfig File.
     * Progress Dialog is per default shown until finished or error method gets invoked.
     *
     * @param request The parsing request which should be parsed
     * @param parsingUrlReplaceParams The replace parameters for the url and postdata string.
     */
    protected void parseSingleParsingRequest(LaolaContentParsingRequest request, Map<String, String> parsingUrlReplaceParams) {
        // A null request is ignored and no progress is shown.
        if (request != null) {
            // show progress Dialog to the user, while parsing in progress
            showProgress();

            // make the request
            ((LaolaApp) context.getApplicationContext()).getParsingPreprocessor().parseSingleContentParsingRequest(request, parsingUrlReplaceParams, this);
        }
    }

    /**
     * This method parses a single LaolaContentParsingInfo element.
     *
     * @param parsingInfo the LaolaContentParsingInfo element which will be parsed.
     * @param parsingHeader the header values for the parsing request
     */
    protected void parseSingleParsingInfo (LaolaContentParsingInfo parsingInfo, Map<String, String> parsingHeader)
    {
        ((LaolaApp) context.getApplicationContext()).getParsingPreprocessor().parseSingleContentParsingInfo(parsingInfo, parsingHeader, this);
    }

    /**
     * This method parses a single LaolaContentParsingInfo element.
     *
     * @param parsingInfo the LaolaContentParsingInfo element which will be parsed.
     * @param parsingHeader the header values for the parsing request
     * @param urlReplaceParams the replace Strings for the specified Url
     */
    protected void parseSingleParsingInfo (LaolaContentParsingInfo parsingInfo, Map<String, String> parsingHeader, Map<String, String> urlReplaceParams)
    {
        ((LaolaApp) context.getApplicationContext()).getParsingPreprocessor().parseSingleContentParsingInfo(parsingInfo, parsingHeader, urlReplaceParams, this);
    }

    /**
     * Hide the progress circle by setting visibility to View.GONE
     */
    public void hideProgress() {
        if (progressCircle != null) {
            progressCircle.setVisibility(View.GONE);
        }
    }

    /**
     * @return Returns the name of the specific Fragment.
     */
    public String getName() {
        return name;
    }

    /**
     * @param mName setter for the name property
     */
    public void setName(String mName) {
        this.name = mName;
    }

    /**
     * sets a title to the toolbar of the activity
     *
     * @param title title to set in the toolbar
     */
    public void setToolbarTitle(String title) {
        // The title is set only when the attached activity is an AppCompatActivity with a support
        // action bar.
        if (getActivityContext() != null && getActivityContext() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivityContext()).getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    /**
     * @return Returns a list with ALL LaolaContentParsingRequests  which are specified for the current Fragment Object.
     */
    public List<LaolaContentParsingRequest> getContentParsingRequests ()
    {
        return contentPage != null ? contentPage.getParsingRequests() : null;
    }

    /**
     * Gets a single Parsing Request from this Fragment specified by the Parsing Order.
     * @param parsingOrder the parsing order of the request which has to be retrieved
     * @return the ContentParsingRequest from this fragment or null, if request can not be found.
     */
    public LaolaContentParsingRequest getContentParsingRequestByParsingOrder (int parsingOrder)
    {
        if (contentPage != null && contentPage.getParsingRequests() != null) {
            List<LaolaContentParsingRequest> contentParsingRequests = contentPage.getParsingRequests();
            // The first request with a matching parsing order wins when several share the same
            // order.
            for (LaolaContentParsingRequest request : contentParsingRequests)
            {
                if (request.getParsingOrder() == parsingOrder)
                    return request;
            }
        }

        return null;
    }

    /**
     * Gets a single Parsing Request from this Fragment specified by the Request Key.
     * @param requestKey the Request Key of the specific parsing request object
     * @return the Parsing Request if available from this fragment or null, if request can not be found
     */
    public LaolaContentParsingRequest getContentParsingRequestByRequestKey (String requestKey)
    {
        if (contentPage != null && contentPage.getParsingRequests() != null) {
            List<LaolaContentParsingRequest> contentParsingRequests = contentPage.getParsingRequests();
            for (LaolaContentParsingRequest request : contentParsingRequests)
            {
                // The first request with a matching key wins.
                if (request.getRequestKey().equals(requestKey))
                    return request;
            }
        }

        return null;
    }

    /**
     * Returns the handler for a particular parsing info object. This handler manages the parsing processs
     * for a particular XML object.
     *
     * @param details the parsing info object which is used for the parsing process.
     * @return Returns the handler for the given parsing info object or null
     */
    public LaolaXMLParserEventHandler getHandlerForDetails(LaolaContentParsingInfo details) {
        // Returns null for null details, a missing map or an unknown parsing info.
        if (details != null && parserHandlers != null && parserHandlers.containsKey(details))
            return parserHandlers.get(details);

        return null;
    }

    /**
     * @return Returns the content page
     */
    public LaolaContentPage getContentPage() {
        return contentPage;
    }

    /**
     * @return Returns a unique identifier for the replaceable content key used in the systemAppConfig.
     */
    public String getContentKey() {
        return contentKey;
    }

    /**
     * Sets the content key object for this fragment.
     * @param contentKey
     */
    public void setContentKey (String contentKey)
    {
        this.contentKey = contentKey;
    }

    /**
     * Sets a key which indicates which is followed by this fragment.
     * @param followingKey
     */
    public void setFollowingKey(String followingKey) {
        this.followingKey = followingKey;
    }

    /**
     * @return Returns the key which indicates the current following key.
     */
    public String getFollowKey() {
        return followingKey; }

    /**
     * Pixel category which is used for analytics mostly.
     * @return Returns the pixel category which is used for tracking the fragment.
     */
    public String getPixelCategory() {
        return pixelCategory;
    }

    /**
     * Sets a pixel category which is used for tracking the user behavior.
     * @param pixelCategory  the pixel category for the specific fragment Object.
     */
    public void setPixelCategory(String pixelCategory) {
        this.pixelCategory = pixelCategory;
    }

    /**
     * @return a boolean flag which indicates if the underlying fragment does support automatic reload
     * over a reload interval specified inside the systemAppConfig.
     */
    public boolean containsReloadInterval() {
        return containsReloadInterval;
    }

    /**
     * Hook for detaching child fragments or views of this fragment from the parent layout.
     */
    public void detachChildren() {

    }

    /* Callback functions for the CyvoVio Parsing Preprocessor --- begin */

    /**
     * Callback which gets invoked as soon as the parsing process starts.
     * This is used for showing a progress Dialog to the user - override this and do not
     * call super if no Progress has to be shown to the user.
     * @param url the parsed url
     * @param parsingOrder The parsing order of the request, which is parsed.
     */
    @Override
    public void parsingStarted(String url, int parsingOrder) {
        // Subclasses that override this without calling super show no progress.
        showProgress();
    }

    /**
     * Invoked as soon as a parsing error occurs.
     *
     * @param e The Exception instance, which was invoked through the parsing process.
     * @param url the parsed url
     * @param parsingOrder The parsing order of the request, which is parsed.
     */
    @Override
    public void parsingError(Exception e, String url, int parsingOrder) {
        hideProgress();
        // Needs an attached fragment, because context is set only in onAttach.
        Toast.makeText(context, R.string.parsing_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * A callback which should be invoked as soon as a Parsing Request finishes.
     *
     * @param url the parsed url
     * @param parsingOrder The parsing order of the request, which are parsed.
     */
    @Override
    public abstract void parsingFinished(String url, int parsingOrder);

    /* Callback functions for the CyvoVio Parsing Preprocessor --- end */

    /**
     * Called whenever a back button press occurs
     *
     * @return by default false, if you want to take any action on this, return true.
     */
    @Override
    public boolean backWasPressed() {
        return false;
    }

    /**
     * Resets the current reload progress - sets the elapsedTim to 0.
     */
    protected void resetTimer() {
        elapsedTime = 0;
    }

    /**
     * Is called every second and informs the current update interval and elapsed time to
     * the current state.
     *
     * @param reloadTime The specified reload time interval by the user.
     * @param elapsedTime The amount of time which did already elapse since the last time an update was triggered.
     */
    protected void onReloadProgress(int reloadTime, int elapsedTime) {

    }

    /**
     * Is invoked as soon as an update of the underlying view elements has to be performed.
     */
    protected void onReload() {

    }

    /**
     * Is invoked as soon as the reload timer is stopped.
     */
    protected void onReloadProgressStopped() {

    }

    /**
     * Start reload automatically if the reload timer was set to an interval bigger then zero.
     */
    protected void startTimer() {
        // Each start counts from 0, so a paused fragment does not resume its previous countdown.
        elapsedTime = 0;
        if (reloadInterval > 0 && handler != null) {
            // Removing first keeps two runnables from ticking at once when startTimer is called
            // again.
            handler.removeCallbacks(reloadRunnable);
            isReloadRunning = true;
            handler.post(reloadRunnable);
        }
    }

    /**
     * Stops the reload timer.
     */
    protected void stopTimer() {
        // onReloadProgressStopped is called whenever the handler exists, even if no timer was
        // running.
        elapsedTime = 0;
        if (handler != null) {
            isReloadRunning = false;
            handler.removeCallbacks(reloadRunnable);
            onReloadProgressStopped();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the reload loop so it does not tick while the fragment is paused.
        stopTimer();
    }

    public void setRefreshCallbackListener(ILaolaRefreshCallback listener) {
        refreshCallbackListener = listener;
    }

}
