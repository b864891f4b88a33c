/*
 * RecyclerView row that toggles its height on each click, animating linearly over 300 ms between
 * the collapsed height and that height plus the child view's height. Heights read in the
 * constructor or in setChildView may still be 0 before layout. For that reason onClick re-reads
 * any zero value from the clicked view and the child the first time it is needed.
 */
package at.cyvovio.lib.ui;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;

public abstract class LaolaExpandableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{

	private int originalHeight = 0;
	private boolean isViewExpanded = false;
	private View childView;
	private int childHeight = 0;

	public LaolaExpandableViewHolder(View itemView)
	{
		super(itemView);
		itemView.setOnClickListener(this);
		this.originalHeight = itemView.getHeight();
	}

	protected void setChildView(View childView)
	{
		this.childView = childView;
		this.childHeight = childView.getHeight();
	}

	/**
	 * Method to overload to set a different expand factor.
	 */
	protected double getExpansionMultiplicator()
	{
		return 1.5;
	}

	protected int getOriginalHeight()
	{
		return originalHeight;
	}

	protected boolean isViewExpanded()
	{
		return isViewExpanded;
	}

	@Override
	public void onClick(final View view)
	{
		if (originalHeight == 0)
		{
			originalHeight = view.getHeight();
		}

		if (childHeight == 0 && this.childView != null)
		{
			this.childHeight = this.childView.getHeight();
		}

		ValueAnimator valueAnimator = null;
		if (!isViewExpanded)
		{
			isViewExpanded = true;
			// Example: with an original height of 100 and a child height of 50, expanding animates
			// from 100 to 150 and collapsing from 150 back to 100. A child height of 0 gives no
			// visible change.
			valueAnimator = ValueAnimator.ofInt(originalHeight, (originalHeight + this.childHeight)); // must be int value
		}
		else
		{
			isViewExpanded = false;
			valueAnimator = ValueAnimator.ofInt((originalHeight + this.childHeight), originalHeight);
		}
		valueAnimator.setDuration(300);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(final ValueAnimator animation)
			{
				Integer value = (Integer) animation.getAnimatedValue();
				view.getLayoutParams().height = value.intValue();
				// the view has to be laid out again to reflect the height change
				view.requestLayout();
			}
		});
		valueAnimator.start();
	}
}
