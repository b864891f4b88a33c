/*
 * Adds a switch that stops the list from intercepting touches. It also reports upward scrolling as
 * possible whenever the first attached child sits partly above the top edge, even when the base
 * class says otherwise.
 */
package at.cyvovio.lib.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Fixes the problem of having to pull down the swipe refresh layout to have
 * the item refreshed.
 */
public class LaolaRecyclerView extends RecyclerView {

    private boolean isScrollingEnabled = true;

    public LaolaRecyclerView(Context context) {
        super(context);
    }

    public LaolaRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LaolaRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // check if scrolling up
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            // && binds tighter than ||, so this reads as (!original && first child top < 0) ||
            // original. For example, a first child at top -5 gives true, while at top 0 the base
            // result stands.
            return !original && getChildAt(0) != null && getChildAt(0).getTop() < 0 || original;
        }
        return super.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return isScrollingEnabled && super.onInterceptTouchEvent(e);
    }

    public void disableScrolling() {
        this.isScrollingEnabled = false;
    }

    public void enableScrolling() {
        this.isScrollingEnabled = true;
    }
}
