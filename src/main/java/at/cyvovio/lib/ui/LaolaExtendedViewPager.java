/*
 * ViewPager whose swiping can be switched off, and which leaves touches that fall inside a chosen
 * child's hit rect to that child instead of intercepting them as a swipe.
 */
package at.cyvovio.lib.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LaolaExtendedViewPager extends ViewPager {
	private static final String LOG_TAG = "CustomViewPager";

	private int mChildId;

	private boolean mDisableSwiping;

	public LaolaExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void disableSwiping() {
		mDisableSwiping = true;
	}

	public void enableSwiping() {
		mDisableSwiping = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mDisableSwiping) {
			return false;
		}

		// An id of 0 or less, which is the default, turns the child check off.
		if (mChildId > 0) {
			View scroll = findViewById(mChildId);
			if (scroll != null) {
				Rect rect = new Rect();
				scroll.getHitRect(rect);
				if (rect.contains((int) ev.getX(), (int) ev.getY())) {
					return false;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false here also stops the pager from consuming touches that reach it directly.
		if (mDisableSwiping) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	public void setChildId(int id) {
		mChildId = id;
	}
}
