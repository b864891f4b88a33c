/*
 * Stacks any number of sub-fragments vertically inside a scroll view under the swipe-to-refresh
 * layout of the base class. initFragmentDetails creates the fragments from the content page's
 * sub-content keys, then buildLayout gives each one a generated FrameLayout container in
 * fragmentContainer and attaches it through the child fragment manager. A swipe reaches refresh
 * through the base class's onRefresh, which refreshes every child; rebuildLayout lets subclasses
 * swap in a new list and run the same attach step.
 */
package at.cyvovio.lib.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import at.cyvovio.lib.R;
import at.cyvovio.lib.config.utils.LaolaFragmentBuilder;
import at.cyvovio.lib.ui.LaolaScrollView;

import java.util.ArrayList;
import java.util.List;

public class LaolaMultiContentSwipeRefreshFragment extends LaolaBaseSwipeRefreshFragment {

    private FragmentManager manager = null;
    private LaolaScrollView scrollView = null;
    private LinearLayout fragmentContainer = null;
    private ArrayList<LaolaBaseFragment> subFragments = null;
    private List<String> mSubContentKeys = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The swipe base returns its SwipeRefreshLayout, into which the multi-content layout is
        // inflated below.
        ViewGroup baseLayout = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // Creates subFragments here, so it has to come before buildLayout.
        initFragmentDetails();

        View v = inflater.inflate(R.layout.fragment_multi_content, baseLayout, true);

        scrollView = v.findViewById(R.id.scrollView);
        fragmentContainer = v.findViewById(R.id.fragmentContainer);

        // The child manager ties the sub-fragments to this fragment's lifecycle.
        manager = this.getChildFragmentManager();

        buildLayout();

        return baseLayout;
    }


    @Override
    public void initFragmentDetails() {
        super.initFragmentDetails();
        if (getContentPage() != null) {
            mSubContentKeys = this.getContentPage().getSubContentKeys(this.getResources().getBoolean(R.bool.configLibIsTablet));
            subFragments = LaolaFragmentBuilder.createFragmentsFromContentKeys(this.getActivityContext(), mSubContentKeys);
        }
    }


    public LaolaScrollView getScrollView() {
        return scrollView;
    }


    public ArrayList<LaolaBaseFragment> getSubFragments() {
        return subFragments;
    }

    /**
     * Replaces the list and attaches the new fragments in fresh containers appended to
     * fragmentContainer; existing container views are not removed here.
     */
    protected void rebuildLayout(ArrayList<LaolaBaseFragment> tmpSubFragments) {
        this.subFragments = tmpSubFragments;
        buildLayout();
    }

    private void buildLayout() {

        if (subFragments != null) {
            for (int i = 0; i < subFragments.size(); i++) {

                LaolaBaseFragment fragment = subFragments.get(i);
                if (fragment != null) {

                    // The id depends only on the position i, so a given slot gets the same id
                    // every time; Math.abs turns a negative hash positive.
                    int id = Math.abs(("subFrag" + i).hashCode());
                    Log.i(this.getClass().getName(), "FrameLayout id: " + id);

                    // create container layout with its LayoutParams
                    FrameLayout subLayout = new FrameLayout(this.getActivityContext());
                    LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    subLayout.setLayoutParams(subLayoutParams);

                    // check if container needs padding
                    if (this.getContentPage() != null && this.getContentPage().isRootPage()) {
                        applyPaddingToView(subLayout, false);
                    }
                    subLayout.setId(id);
                    // add sublayout to container:
                    fragmentContainer.addView(subLayout);
                    // The id is set and the view added before the replace, because the transaction
                    // finds its container by that id. Null entries are skipped and get no
                    // container.
                    manager.beginTransaction().replace(id, fragment).commitAllowingStateLoss();


                }
            }
        }
    }


    private void refreshChildren() {
        if (subFragments != null) {
            for (LaolaBaseFragment fragment : subFragments) {
                if (fragment != null) {
                    fragment.refresh();
                }
            }
        }
    }

    /**
     * Order: base refresh, then each non-null child, then the swipe indicator is hidden.
     */
    public void refresh() {
        super.refresh();
        refreshChildren();
        hideProgress();
    }


    public void detachChildren() {
        if (subFragments != null) {
            for (LaolaBaseFragment frag : subFragments) {
                manager.beginTransaction().remove(frag).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Any finished parsing request ends the refresh indicator, whatever its url or order.
     */
    @Override
    public void parsingFinished(String url, int parsingOrder) {
        hideProgress();
    }


    @Override
    protected void onReload() {
        // Reload refreshes the children only; the base onReload is not called.
        for (int i = 0; i < this.subFragments.size(); i++) {
            this.subFragments.get(i).refresh();
        }
    }

}
