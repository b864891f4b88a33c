/*
 * Overrides the one check SwipeRefreshLayout makes before starting a refresh, asking each listed
 * child in turn whether it can still scroll toward its top.
 */
package at.cyvovio.lib.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * A SwipeRefreshLayout whose pull-to-refresh starts only when none of the children named by
 * setSwipeableChildren can scroll further up.
 */
public class LaolaMultiSwipeRefreshLayout extends SwipeRefreshLayout {

    private int[] swipeableChildren = new int[0];

    public LaolaMultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public LaolaMultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The array is kept as given, and a call with no ids restores the base check.
     */
    public void setSwipeableChildren(int... ids) {
        swipeableChildren = ids;
    }

    @Override
    public boolean canChildScrollUp() {
        // With no ids set, the base class's own check applies.
        if (swipeableChildren.length == 0) {
            return super.canChildScrollUp();
        }
        for (int id : swipeableChildren) {
            // An id not found in this layout is skipped, so a missing view never blocks the
            // refresh.
            View child = findViewById(id);
            // Direction -1 means upward. A single child that can still scroll is enough to let it
            // scroll instead of refreshing.
            if (child != null && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }
}
