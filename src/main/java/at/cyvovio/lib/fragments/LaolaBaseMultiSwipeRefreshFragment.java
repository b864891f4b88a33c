package at.cyvovio.lib.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import at.cyvovio.lib.R;
import at.cyvovio.lib.ui.LaolaMultiSwipeRefreshLayout;

/**
 * Fragment which does support specifying multiple views which is handle the specific refresh "pull" action.
 * All Views which are needed to be responsive to the swipe action need to be added per Id to this fragment.
 */
public abstract class LaolaBaseMultiSwipeRefreshFragment extends LaolaBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View baseLayout;
    private LaolaMultiSwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout contentContainer;
    private boolean isSwipeLayoutCreated = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout parameters of the root element in this XML are not
        // applied.
        baseLayout = inflater.inflate(R.layout.fragment_base_multi_swiperefresh, null);

        swipeRefreshLayout = baseLayout.findViewById(R.id.swipeRefreshLayout);
        contentContainer = baseLayout.findViewById(R.id.swipeContainer);

        // The fragment receives pull-to-refresh events through onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        // Must come after baseLayout is set, because the parent's evaluateAppConfig and padding
        // use the overridden getBaseLayout. The parent's return value is discarded.
        super.onCreateView(inflater, container, savedInstanceState);

        return baseLayout;
    }

    /**
     * This routes the progress circle, background and padding of the base class to this layout.
     */
    @Override
    protected View getBaseLayout() {
        return baseLayout;
    }

    /**
     * Returns the Swipe to refresh layout.
     *
     * @return the swipe to refresh layout.
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * Returns the FrameLayout where the child content of this fragment is stored.
     *
     * @return the FrameLayout where the child content of this fragment is stored.
     */
    public FrameLayout getContentContainer() {
        return contentContainer;
    }

    /**
     * Sets the specified views via id references which will handle a refresh.
     *
     * @param ids The ids of the views, which should support the SwipeRefresh feature.
     */
    public void setSwipeableChildren(int... ids) {
        // Valid only after onCreateView, because swipeRefreshLayout is null before that.
        swipeRefreshLayout.setSwipeableChildren(ids);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the circle the parent has just added. The flag is set afterwards, so from then on
        // progress is shown by the swipe indicator.
        super.hideProgress();
        isSwipeLayoutCreated = true;
    }

    @Override
    public void showProgress() {
        if (isSwipeLayoutCreated) {
            // Posting defers the change to the UI thread's queue, after any pending layout of the
            // swipe layout.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        } else {
            super.showProgress();
        }
    }

    @Override
    public void hideProgress() {
        if (isSwipeLayoutCreated) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        // The circle is hidden in both modes, so it never stays visible once swiping took over.
        super.hideProgress();
    }

    @Override
    public void onPause() {
        // Clears the refresh indicator before pausing, so it is not still spinning when the
        // fragment resumes.
        hideProgress();
        super.onPause();
    }

    public void enableSwiping ()
    {
        swipeRefreshLayout.setEnabled(true);
    }

    public void disableSwiping ()
    {
        swipeRefreshLayout.setEnabled(false);
    }

    /**
     * Is been called on refresh and calls the relatedFragment refresh method for refreshing the
     * the current informations of the fragment.
     */
    @Override
    public void onRefresh() {
        // refresh shows progress through the overridden showProgress, which drives the swipe
        // indicator.
        refresh();
    }
}
