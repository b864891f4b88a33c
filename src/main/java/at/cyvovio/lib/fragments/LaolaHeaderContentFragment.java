/*
 * Hosts a two-slot page: a header fragment and a content fragment built from the content page's
 * sub-content keys, each placed into its own container. onCreateView first loads the keys,
 * inflates the two-container layout into the base layout, then builds and attaches the fragments
 * through the activity's support fragment manager. refresh, onReload and parsingFinished pass the
 * work on to the two children and hide this fragment's own progress.
 */
package at.cyvovio.lib.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import at.cyvovio.lib.R;
import at.cyvovio.lib.config.utils.LaolaFragmentBuilder;

import java.util.ArrayList;
import java.util.List;

public class LaolaHeaderContentFragment extends LaolaBaseFragment {

    /**
     * Indexes into subFragments; they line up with the key order after limitSubContentKeys trims
     * the keys to at most two.
     */
    private static final int HEADER_POSITION = 0;
    private static final int CONTENT_POSITION = 1;

    private FragmentManager manager = null;

    private FrameLayout headerContainer = null;
    private FrameLayout contentContainer = null;
    private ArrayList<LaolaBaseFragment> subFragments = null;
    private List<String> mSubContentKeys = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup baseLayout = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Must run before buildLayout, which reads the mSubContentKeys set here.
        initFragmentDetails();
        View v = inflater.inflate(R.layout.fragment_header_content, baseLayout, true);
        headerContainer = v.findViewById(R.id.headerContainer);
        contentContainer = v.findViewById(R.id.contentContainer);
        // All transactions below go through the activity's support fragment manager, and
        // detachChildren removes the children through the same one.
        manager = ((FragmentActivity) getActivityContext()).getSupportFragmentManager();
        buildLayout();
        return baseLayout;
    }

    @Override
    public void initFragmentDetails() {
        super.initFragmentDetails();
        if (getContentPage() != null) {
            // The tablet flag from resources selects which key list the content page returns.
            mSubContentKeys = this.getContentPage().getSubContentKeys(this.getActivityContext().getResources().getBoolean(R.bool.configLibIsTablet));
            this.limitSubContentKeys();
        }
    }

    private void buildLayout() {
        subFragments = LaolaFragmentBuilder.createFragmentsFromContentKeys(this.getActivityContext(), mSubContentKeys);

        if (subFragments != null) {

            // The page's own arguments are copied into both children; CONTENTKEY is removed first
            // so putAll cannot overwrite each child's own content key. The removal changes this
            // fragment's arguments bundle itself.
            Bundle extras = this.getArguments();

            // remove contentKey from bundle:
            extras.remove(CONTENTKEY);

            // With one key only the header is attached; with none, nothing.
            // commitAllowingStateLoss lets the transaction go through even after state has been
            // saved.
            if (subFragments.size() > 0) {
                Fragment header = subFragments.get(HEADER_POSITION);
                header.getArguments().putAll(extras);
                manager.beginTransaction().replace(R.id.headerContainer, header).commitAllowingStateLoss();
            }


            if (subFragments.size() > 1) {
                Fragment content = subFragments.get(CONTENT_POSITION);
                content.getArguments().putAll(extras);
                manager.beginTransaction().replace(R.id.contentContainer, content).commitAllowingStateLoss();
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

    protected ArrayList<LaolaBaseFragment> getSubFragments() {
        return subFragments;
    }

    /**
     * Refreshes base state, then each non-null child, then hides progress right away instead of
     * waiting for parsingFinished.
     */
    public void refresh() {
        super.refresh();
        refreshChildren();
        hideProgress();
    }


    /**
     * Removes each child through the same manager that added it, one transaction per fragment.
     */
    public void detachChildren() {
        if (subFragments != null) {
            for (LaolaBaseFragment frag : subFragments) {
                manager.beginTransaction().remove(frag).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void parsingFinished(String url, int parsingOrder) {
        hideProgress();
    }


    // keeps only the header and the content key
    private void limitSubContentKeys() {
        // Example: keys [a, b, c, d] become [a, b]; subList is a view backed by the original list.
        // Lists of two or fewer keys are left as they are.
        if (mSubContentKeys.size() > 2) {
            mSubContentKeys = mSubContentKeys.subList(0, 2);
        }
    }

    @Override
    protected void onReload() {
        // Reload refreshes every child without calling super.onReload or hiding progress.
        for (int i = 0; i < this.subFragments.size(); i++) {
            this.subFragments.get(i).refresh();
        }
    }

    public FrameLayout getHeaderContainer() {
        return headerContainer;
    }

    public FrameLayout getContentContainer() {
        return contentContainer;
    }
}
