/*
 * ScrollView that claims a gesture only after it has moved vertically further than a
 * density-scaled minimum, and further vertically than horizontally. Until then it returns false,
 * which leaves horizontal swipes to the children. Scrolling can also be switched off. Every branch
 * still passes the event to the base class, so that class keeps tracking the gesture, but the
 * value it returns is ignored.
 */
package at.cyvovio.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LaolaScrollView extends ScrollView
{
	
	private float hist_x=0;
	private float hist_y=0;
	/**
	 * Static, so every instance shares it; it holds the display density set in onFinishInflate.
	 */
	private static float scale=0;
	private boolean scrollingEnabled=true;
	private float SCROLL_MIN_DISTANCE=20;
	
	public LaolaScrollView(Context inContext)
	{
		super(inContext);
	}
	
	public LaolaScrollView(Context inContext, AttributeSet inAttrs)
	{
		super(inContext, inAttrs);
	}
	
	public LaolaScrollView(Context inContext, AttributeSet inAttrs, int inDefStyle)
	{
		super(inContext, inAttrs, inDefStyle);
	}

	@Override
	protected void onFinishInflate() 
	{
		scale = getContext().getResources().getDisplayMetrics().density;
		// The 20 is in dp: at density 2.0 it becomes 40 pixels. A view built in code never runs
		// onFinishInflate, so its minimum stays 20 pixels.
		SCROLL_MIN_DISTANCE=SCROLL_MIN_DISTANCE*scale;
		super.onFinishInflate();
	}
	
	public void scrollToTop()
	{
		post(new Runnable() 
		{ 
		    public void run() 
		    { 
		    	LaolaScrollView.this.fullScroll(ScrollView.FOCUS_UP); 
		    } 
		});
	}



	public void disableScrolling() 
	{
		this.scrollingEnabled=false;
	}
	
	public void enableScrolling()
	{
		this.scrollingEnabled=true;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent inEv)
	{
		Log.i(getClass().getName(), "onInterceptTouchEvent");
		if(scrollingEnabled)
		{
			if(inEv.getAction()==MotionEvent.ACTION_DOWN)
			{
				hist_x=inEv.getX();
				hist_y=inEv.getY();
				Log.d("LaolaHorizontalItemScrollView.java","onInterceptTouchEvent: ACTION_DOWN");
			}
			
			if(inEv.getAction()==MotionEvent.ACTION_CANCEL || inEv.getAction()==MotionEvent.ACTION_UP)
			{
				// Up and cancel reset the start point to 0. Those actions are never ACTION_MOVE,
				// so they are never intercepted.
				hist_x=0;
				hist_y=0;
			}
			float distance_x=Math.abs(hist_x-inEv.getX());
			float distance_y=Math.abs(hist_y-inEv.getY());
			Log.d("LaolaHorizontalItemScrollView.java","onInterceptTouchEvent: scroll minimum distance = "+SCROLL_MIN_DISTANCE);
			if(inEv.getAction()==MotionEvent.ACTION_MOVE && distance_y>SCROLL_MIN_DISTANCE && distance_y>distance_x)
			{
				Log.d("LaolaHorizontalItemScrollView.java","onInterceptTouchEvent: moving distance="+distance_y);
				super.onInterceptTouchEvent(inEv);
				return true;
			}
			else
			{
				Log.d("LaolaHorizontalItemScrollView.java","onInterceptTouchEvent: scrolling not triggered");
				super.onInterceptTouchEvent(inEv);
				return false;
			}
		}
		else
		{

			Log.d("LaolaHorizontalItemScrollView.java","onInterceptTouchEvent: scrolling disabled");
			super.onInterceptTouchEvent(inEv);
			return false;
		}
		
	}
}
