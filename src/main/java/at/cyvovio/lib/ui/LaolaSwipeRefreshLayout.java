/*
 * SwipeRefreshLayout that, once a list is attached with setViewGroup, enables pull-to-refresh only
 * while that list is at its very top. The check runs again on every scroll callback. Attaching
 * replaces any scroll listener the list already had.
 */
package at.cyvovio.lib.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class LaolaSwipeRefreshLayout extends SwipeRefreshLayout {
    
    private SwipeListViewScrollListener listener = null;
    
    public LaolaSwipeRefreshLayout(Context context) {
        super(context);
        this.listener = new SwipeListViewScrollListener();
    }

    public LaolaSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.listener = new SwipeListViewScrollListener();
    }
    
    public void setViewGroup(AbsListView adapterView) {
        adapterView.setOnScrollListener(listener);
    }
    
    private class SwipeListViewScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        	
        	// An empty list counts as a top of 0, so refresh stays enabled when firstVisibleItem
        	// is 0. For example, a first child at top -12 disables refresh.
        	int topPosition = (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop();
        	
        	boolean enable=false;
            // Refresh is enabled only when the list's first item is visible and not scrolled above
            // the top.
            if(firstVisibleItem == 0 && topPosition >= 0) {
                // we are at the top of the list
                enable=true;
            }
            setEnabled(enable);
        }
    }
}
