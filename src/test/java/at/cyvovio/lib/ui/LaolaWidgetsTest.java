/*
 * Exercises the library's custom views under Robolectric: the web view's cache mode against
 * connectivity, the expandable item's height animation, and the touch handling of the pager,
 * recycler, scroll view and swipe-refresh layout. Each test builds the view on the application
 * context and drives it with synthetic motion events, shadow connectivity or manual layout.
 */
package at.cyvovio.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import at.cyvovio.AppTestCase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaolaWidgetsTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theCachedWebViewUsesTheCacheOnlyWhenOffline() {
        LaolaCachedWebView webView = new LaolaCachedWebView(app);
        webView.loadUrl("http://backend.example/page.html");
        // A network is active by default, so pages loaded online bypass the cache.
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());

        // With no active network, the next loadUrl switches to cache-only.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        webView.loadUrl("http://backend.example/page.html");
        assertEquals(WebSettings.LOAD_CACHE_ONLY, webView.getSettings().getCacheMode());
    }

    @Test
    public void anExpandableItemGrowsByItsChildAndShrinksBack() {
        FrameLayout item = new FrameLayout(app);
        // Item and child get explicit sizes so the expansion can be measured: the item's 100 plus
        // the child's 60 gives the 160 below.
        item.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        item.layout(0, 0, 100, 100);
        View child = new View(app);
        child.layout(0, 0, 100, 60);
        LaolaExpandableViewHolder holder = new LaolaExpandableViewHolder(item) {
        };
        holder.setChildView(child);

        item.performClick();
        // Idling the main looper 400 ms lets the height animation finish before the height is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(160, item.getLayoutParams().height);

        item.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(100, item.getLayoutParams().height);
    }

    @Test
    public void disabledPagersAndListsLeaveTouchesAlone() {
        // One ACTION_DOWN at (10,10) is reused for both views.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        LaolaExtendedViewPager pager = new LaolaExtendedViewPager(app, null);
        pager.disableSwiping();
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));

        LaolaRecyclerView list = new LaolaRecyclerView(app);
        list.disableScrolling();
        assertFalse(list.onInterceptTouchEvent(down));
    }

    @Test
    public void theScrollViewClaimsOnlyLongVerticalMoves() {
        LaolaScrollView scrollView = new LaolaScrollView(app);
        // A 5000-pixel child gives the scroll view room to scroll.
        scrollView.addView(new View(app), new ViewGroup.LayoutParams(100, 5000));
        // This down at (50,50) is the point both moves are measured from.
        scrollView.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));

        // The move to (90,60) is 40 across and 10 down, so it is left to the child; the move to
        // (55,90) is 5 across and 40 down, so it is claimed.
        assertFalse(scrollView.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 90, 60, 0)));
        assertTrue(scrollView.onInterceptTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 55, 90, 0)));
    }

    @Test
    public void theSwipeRefreshLayoutIsEnabledOnlyAtTheTopOfItsList() {
        LaolaSwipeRefreshLayout layout = new LaolaSwipeRefreshLayout(app);
        ListView list = new ListView(app);
        list.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 100);
        layout.setViewGroup(list);
        // setViewGroup leaves a scroll listener on the list, and the test calls it directly
        // instead of scrolling.
        AbsListView.OnScrollListener scrolled = shadowOf(list).getOnScrollListener();

        // Moving the first row up 20 pixels puts its top above the list's top, so the list is not
        // at its start and the layout turns off.
        list.getChildAt(0).offsetTopAndBottom(-20);
        scrolled.onScroll(list, 0, 2, 2);
        assertFalse(layout.isEnabled());

        list.getChildAt(0).offsetTopAndBottom(20);
        scrolled.onScroll(list, 0, 2, 2);
        assertTrue(layout.isEnabled());
    }
}
