/*
 * Checks the library's content fragments by loading content pages from an inline config into a
 * bare config activity and then inspecting the views they produce. CONFIG maps each content key to
 * a fragment class. Composite pages list their sub pages by key, and web pages take their URL from
 * parsingInfos. openAScreen parses the config before it builds Screen, so every test starts with a
 * fresh activity. Screen.show loads a key and drains the main looper, so the fragment transaction
 * has run by the time the fragment is looked up in R.id.container.
 */
package at.cyvovio.lib.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import at.cyvovio.AppTestCase;
import at.cyvovio.TestSupport;
import at.cyvovio.lib.R;
import at.cyvovio.lib.config.activities.LaolaBaseConfigActivity;
import at.cyvovio.lib.config.utils.LaolaConfigParsingHelper;
import at.cyvovio.lib.ui.LaolaMultiSwipeRefreshLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaolaFragmentsTest extends AppTestCase {

    /**
     * Package prefix for fully qualified fragment class names; nested test classes are named with
     * $ after the outer class.
     */
    private static final String FRAGMENTS = "at.cyvovio.lib.fragments.";
    /**
     * "headed" lists three sub pages although only two are expected to show. The globalLayout
     * default paddingLeft of 16dp is asserted as 16 pixels, which relies on Robolectric's default
     * mdpi density.
     */
    private static final String CONFIG = "{\"menuItems\": [],"
            + "\"contentPages\": {"
            + "  \"pager\": {\"fragmentClass\": \"" + FRAGMENTS + "LaolaViewPagerFragment\", \"subFragments\": [\"news\", \"videos\"]},"
            + "  \"headed\": {\"fragmentClass\": \"" + FRAGMENTS + "LaolaHeaderContentFragment\", \"subFragments\": [\"news\", \"videos\", \"news\"]},"
            + "  \"stacked\": {\"fragmentClass\": \"" + FRAGMENTS + "LaolaMultiContentSwipeRefreshFragment\", \"subFragments\": [\"news\", \"videos\"]},"
            + "  \"swipeable\": {\"fragmentClass\": \"" + FRAGMENTS + "LaolaWebViewSwipeRefreshFragment\", \"parsingRequests\": [{\"requestKey\": \"newsPage\"}]},"
            + "  \"scrolling\": {\"fragmentClass\": \"" + FRAGMENTS + "LaolaFragmentsTest$ScrollingFragment\"},"
            + "  \"news\": {\"fragmentClass\": \"" + FRAGMENTS + "LaolaWebViewFragment\", \"contentTitle\": \"News\", \"parsingRequests\": [{\"requestKey\": \"newsPage\"}]},"
            + "  \"videos\": {\"fragmentClass\": \"" + FRAGMENTS + "LaolaWebViewFragment\", \"contentTitle\": \"Videos\", \"parsingRequests\": [{\"requestKey\": \"videosPage\"}]}},"
            + "\"parsingInfos\": {\"newsPage\": {\"url\": \"http://backend.example/news.html\", \"fileType\": 3},"
            + "  \"videosPage\": {\"url\": \"http://backend.example/videos.html\", \"fileType\": 3}},"
            + "\"globalLayout\": {\"default\": {\"paddingLeft\": \"16dp\"}}}";

    private Screen screen;

    /**
     * Each test gets a new Screen built on the freshly parsed config, so state from one test does
     * not carry into the next.
     */
    @Before
    public void openAScreen() throws Exception {
        TestSupport.parseConfig(CONFIG);
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    @Test
    public void theViewPagerShowsItsSubPagesWithTheirTitlesAsTabs() {
        LaolaViewPagerFragment pager = (LaolaViewPagerFragment) screen.show("pager");
        ViewPager viewPager = (ViewPager) pager.getView().findViewById(R.id.viewPager);

        // Two pages, one for each entry in the pager's subFragments.
        assertEquals(2, viewPager.getAdapter().getCount());
        // The titles come back upper-cased from the contentTitle values "News" and "Videos".
        assertEquals("NEWS", viewPager.getAdapter().getPageTitle(0));
        assertEquals("VIDEOS", viewPager.getAdapter().getPageTitle(1));
        PagerTabStrip tabs = (PagerTabStrip) pager.getView().findViewById(R.id.pagerTabStrip);
        // A PagerTabStrip holds previous, current and next title views in that order, so on page 0
        // the current title is child 1 and the next title is child 2.
        assertEquals("NEWS", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("VIDEOS", ((TextView) tabs.getChildAt(2)).getText().toString());
        // The first sub page's web view has loaded the newsPage URL that CONFIG gives for that
        // request key.
        assertEquals("http://backend.example/news.html", ((LaolaWebViewFragment) pager.getSubFragments().get(0)).getWebView().getUrl());
        // The default layout's 16dp left padding is applied to the pager's root view.
        assertEquals(16, pager.getView().getPaddingLeft());
    }

    @Test
    public void backOnTheViewPagersFirstPageWalksThatPagesWebHistory() {
        LaolaViewPagerFragment pager = (LaolaViewPagerFragment) screen.show("pager");
        LaolaWebViewFragment news = (LaolaWebViewFragment) pager.getSubFragments().get(0);
        // Reporting that history exists lets back go into the web view instead of closing the
        // activity.
        shadowOf(news.getWebView()).setCanGoBack(true);

        screen.onBackPressed();

        // Exactly one goBack reached the first page's web view.
        assertEquals(1, shadowOf(news.getWebView()).getGoBackInvocations());
        // The back press was used up by the web history, so the activity does not finish.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theHeaderContentPageShowsItsFirstTwoSubPages() {
        LaolaHeaderContentFragment page = (LaolaHeaderContentFragment) screen.show("headed");

        // Of the three keys listed under "headed", only the first two become sub fragments.
        assertEquals(2, page.getSubFragments().size());
        // The header and content sub pages are found through the activity's fragment manager, in
        // headerContainer and contentContainer respectively.
        assertSame(page.getSubFragments().get(0), screen.getSupportFragmentManager().findFragmentById(R.id.headerContainer));
        assertSame(page.getSubFragments().get(1), screen.getSupportFragmentManager().findFragmentById(R.id.contentContainer));
    }

    @Test
    public void theMultiContentPageStacksItsSubPages() {
        LaolaMultiContentSwipeRefreshFragment page = (LaolaMultiContentSwipeRefreshFragment) screen.show("stacked");
        // Sub pages of the multi-content page are stacked inside a LinearLayout with the id
        // fragmentContainer.
        LinearLayout stack = (LinearLayout) page.getView().findViewById(R.id.fragmentContainer);

        assertEquals(2, stack.getChildCount());
        // Each stacked child view's id is the container under which the child fragment manager
        // holds the matching sub page.
        assertSame(page.getSubFragments().get(1), page.getChildFragmentManager().findFragmentById(stack.getChildAt(1).getId()));
    }

    @Test
    public void pullingTheWebViewPageReloadsIt() {
        LaolaWebViewSwipeRefreshFragment page = (LaolaWebViewSwipeRefreshFragment) screen.show("swipeable");
        // The reload count is recorded first, because showing the page may already have triggered
        // reloads.
        int reloads = shadowOf(page.getWebView()).getReloadInvocations();

        page.onRefresh();

        assertEquals("http://backend.example/news.html", page.getWebView().getUrl());
        // onRefresh keeps the same URL and adds exactly one reload.
        assertEquals(reloads + 1, shadowOf(page.getWebView()).getReloadInvocations());
    }

    @Test
    public void aPhoneOrStoreLinkThatNoAppTakesIsHandledWithoutCrashing() {
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException when no activity
        // resolves an intent, which is the case the web view clients have to survive.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        LaolaWebViewFragment news = (LaolaWebViewFragment) screen.show("news");
        // true means the client took over the link instead of letting the web view load it.
        assertTrue(shadowOf(news.getWebView()).getWebViewClient().shouldOverrideUrlLoading(news.getWebView(), "tel:+4311234"));
        LaolaWebViewSwipeRefreshFragment swipeable = (LaolaWebViewSwipeRefreshFragment) screen.show("swipeable");
        assertTrue(shadowOf(swipeable.getWebView()).getWebViewClient().shouldOverrideUrlLoading(swipeable.getWebView(), "market://details?id=at.example"));
    }

    @Test
    public void theMultiSwipePageRefreshesOnlyFromTheTopOfItsChildren() {
        ScrollingFragment page = (ScrollingFragment) screen.show("scrolling");
        LaolaMultiSwipeRefreshLayout layout = (LaolaMultiSwipeRefreshLayout) page.getSwipeRefreshLayout();

        // Runs the main-looper work due within the next 100 ms before the layout is asked about
        // its children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The list starts at the top, so the layout may start a refresh.
        assertFalse(layout.canChildScrollUp());
        page.list.scrollTo(0, 100);
        // Once the list is scrolled by 100 px, the layout reports that the child can scroll up, so
        // a pull does not refresh.
        assertTrue(layout.canChildScrollUp());
    }

    /** A multi swipe-refresh page whose one swipeable child is a long list. */
    public static class ScrollingFragment extends LaolaBaseMultiSwipeRefreshFragment {
        /**
         * Package-private so the test can scroll the list directly.
         */
        ScrollView list;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            list = new ScrollView(getActivity());
            // setSwipeableChildren takes view ids, so the list needs a unique id.
            list.setId(View.generateViewId());
            View longContent = new View(getActivity());
            // Content 5000 px tall makes the ScrollView scrollable, so scrollTo(0, 100) actually
            // moves it.
            longContent.setMinimumHeight(5000);
            list.addView(longContent);
            getContentContainer().addView(list);
            // The id is registered only after the list has been added to the content container.
            setSwipeableChildren(list.getId());
            return view;
        }

        /**
         * The "scrolling" page declares no parsing requests, so there is nothing to handle here.
         */
        @Override
        public void parsingFinished(String url, int parsingOrder) {
        }
    }

    /** A config-driven screen that shows the content key it is given. */
    public static class Screen extends LaolaBaseConfigActivity {
        @Override
        protected LaolaConfigParsingHelper getParsingHelper() {
            // No parsing helper is needed: openAScreen has already put the config in place through
            // TestSupport.parseConfig.
            return null;
        }

        Fragment show(String contentKey) {
            // A null title key is passed, since these tests check content and not the action bar
            // title.
            loadContentFragmentWithKeys(contentKey, null);
            // Draining the looper commits the pending fragment transaction before the lookup.
            shadowOf(Looper.getMainLooper()).idle();
            return getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }
}
