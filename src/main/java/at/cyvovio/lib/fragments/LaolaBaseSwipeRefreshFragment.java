package at.cyvovio.lib.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.cyvovio.lib.R;

/**
 * @class LaolaBaseSwipeRefreshFragment
 * @extends LaolaBaseFragment
 * * @implements SwipeRefreshLayout.OnRefreshListener{@link android.support.v4.widget.SwipeRefreshLayout}
 * * @description a slightly enhanced base type fragment class which supports swipe refreshing.
 * <p/>
 * On trigger of a refresh, the refresh method will be called.
 */
public abstract class LaolaBaseSwipeRefreshFragment extends LaolaBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set only in onViewCreated. Until then, showProgress and hideProgress fall back to the base
     * class progress.
     */
    private boolean isSwipeLayoutCreated = false;
    /**
     * instance of {@link SwipeRefreshLayout}
     */
    private SwipeRefreshLayout swipeRefreshLayout = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent. The view returned is the swipeRefreshLayout found inside it,
        // not the inflated root.
        View baseLayout = inflater.inflate(R.layout.fragment_base_swiperefresh, null);
        swipeRefreshLayout = baseLayout.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Runs after swipeRefreshLayout is assigned, so getBaseLayout() already returns the swipe
        // layout if the base class calls it here.
        super.onCreateView(inflater, container, savedInstanceState);

        return swipeRefreshLayout;
    }
    @Override
    protected View getBaseLayout() {
        return swipeRefreshLayout;
    }

    protected SwipeRefreshLayout getSwipeRefreshLayout(){
        return swipeRefreshLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the default progress shown while the view was built. The flag is set afterwards,
        // so later progress calls switch to the swipe indicator.
        super.hideProgress();
        isSwipeLayoutCreated = true;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Once the swipe layout is created, the swipeRefreshLayouts own refresh-progress will be triggered
     * instead of the default progress.
     */
    @Override
    public void showProgress() {
        if(isSwipeLayoutCreated){
            // Posted to the view's queue rather than applied at once. A hideProgress posted later
            // runs after this, so the order of calls is kept.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }else{
            super.showProgress();
        }
    }


    /**
     * {@inheritDoc}
     * <p/>
     * Additionally cancels the swipeRefreshLayouts own refresh-progress once the swipe layout is created
     */
    @Override
    public void hideProgress() {
        if(isSwipeLayoutCreated){
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
        // The base progress is hidden in both states, so a progress started before the view
        // existed is cleared as well.
        super.hideProgress();
    }

    @Override
    public void onPause() {
        // Stops any spinner before pausing, so a refresh left running is not still shown when the
        // fragment comes back.
        hideProgress();
        super.onPause();
    }

    /**
     * method to re-enable certain swipeRefreshLayout functions, can be used to re-enable swiping after disabling
     */
    public void enableSwiping() {
        swipeRefreshLayout.setEnabled(true);
    }

    /**
     * method to disable certain swipeRefreshLayout functions, can be used if needed to disable swiping
     */
    public void disableSwiping() {
        swipeRefreshLayout.setEnabled(false);
    }

    /**
    * default refresh method called by swipeRefreshLayout, delegates to refresh()
    * {@inheritDoc}
    * @see android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener#onRefresh()
    */
    @Override
    public void onRefresh() {
        refresh();
    }

}
