/*
 * Shows sub-fragments as swipeable pages with a tab strip. onCreateView loads the sub-content
 * keys, builds the fragments from them and the fragment's own arguments, and creates the pager
 * adapter on the child fragment manager; onViewCreated then hands the fragments to the adapter.
 * Page changes update the activity's back-button listener and notify an optional listener, and
 * both refresh and reload refresh every page.
 */
package at.cyvovio.lib.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.cyvovio.lib.R;
import at.cyvovio.lib.adapters.LaolaFragmentPagerAdapter;
import at.cyvovio.lib.config.activities.LaolaBaseConfigActivity;
import at.cyvovio.lib.config.utils.LaolaFragmentBuilder;
import at.cyvovio.lib.interfaces.ILaolaBackButtonPressedListener;
import at.cyvovio.lib.interfaces.ILaolaRefreshCallback;
import at.cyvovio.lib.interfaces.ILaolaViewPagerFragmentPageChangedListener;

import java.util.ArrayList;
import java.util.List;

public class LaolaViewPagerFragment extends LaolaBaseFragment implements ViewPager.OnPageChangeListener, ILaolaRefreshCallback {

    private List<String> subContentKeys;
    private LaolaFragmentPagerAdapter fragmentPagerAdapter;
    private ViewPager viewPager;
    private PagerTabStrip pagerTitleStrip;
    private ILaolaViewPagerFragmentPageChangedListener pageChangedListener;
    private ArrayList<LaolaBaseFragment> subFragments = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup baseView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // getLayoutResource lets subclasses swap the layout, which must still contain the
        // viewPager and pagerTabStrip ids.
        View view = inflater.inflate(getLayoutResource(), baseView, true);

        // Sets subContentKeys, which createFragments reads, so the order of these two calls
        // matters.
        initFragmentDetails();
        createFragments();
        viewPager = view.findViewById(R.id.viewPager);
        pagerTitleStrip = view.findViewById(R.id.pagerTabStrip);

        // Keeps up to three pages on each side of the current one alive instead of destroying
        // their views.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);

        fragmentPagerAdapter = new LaolaFragmentPagerAdapter(getActivityContext(), this.getChildFragmentManager());
        viewPager.setAdapter(fragmentPagerAdapter);


        return baseView;
    }

    protected int getLayoutResource() {
        return R.layout.fragment_viewpager;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets its fragments only here, after the view exists;
        // updateOnBackPressedListener reads from the adapter, so it has to follow this call.
        this.fragmentPagerAdapter.setFragments(subFragments);

        updateOnBackPressedListener(viewPager.getCurrentItem());
    }

    public void initFragmentDetails() {
        super.initFragmentDetails();

        if (getContentPage() != null) {
            subContentKeys = getContentPage().getSubContentKeys(this.getResources().getBoolean(R.bool.configLibIsTablet));

        }
    }

    @Override
    public void parsingFinished(String url, int parsingOrder) {

    }


    protected PagerTitleStrip getPagerTitleStrip() {
        return pagerTitleStrip;
    }

    protected ViewPager getViewPager() {
        return viewPager;
    }

    protected LaolaFragmentPagerAdapter getFragmentPagerAdapter() {
        return fragmentPagerAdapter;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        updateOnBackPressedListener(position);
        if (pageChangedListener != null) {
            pageChangedListener.onPageChanged(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Registers the page as the activity's back-button listener only if the page implements the
     * listener interface and the context is a LaolaBaseConfigActivity; otherwise the previous
     * registration stays.
     */
    private void updateOnBackPressedListener(int position) {
        Fragment fragment = fragmentPagerAdapter.getItem(position);

        if (fragment instanceof ILaolaBackButtonPressedListener && this.getActivityContext() instanceof LaolaBaseConfigActivity) {
            ((LaolaBaseConfigActivity) this.getActivityContext()).setBackButtonPressedListener((ILaolaBackButtonPressedListener) fragment);
        }
    }

    /**
     * Ignored before the views exist, for an index past the last page, or for the page already
     * shown. Example: with 3 pages, goToPage(3) does nothing and goToPage(2) from page 0 scrolls
     * there with animation.
     */
    public void goToPage(int index) {
        if (viewPager != null && fragmentPagerAdapter != null && fragmentPagerAdapter.getCount() > index && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, true);
        }
    }

    public void setPageChangedListener(ILaolaViewPagerFragmentPageChangedListener pageChangedListener) {
        this.pageChangedListener = pageChangedListener;
    }

    public void createFragments() {
        // With a reload interval this fragment is passed as the refresh callback, so a child's
        // refresh reaches fragmentRefreshTriggered and restarts the timer.
        if (containsReloadInterval()) {
            subFragments = LaolaFragmentBuilder.createFragmentsFromContentKeys(this.getActivityContext(), subContentKeys, this.getArguments(), this);
        } else {
            subFragments = LaolaFragmentBuilder.createFragmentsFromContentKeys(this.getActivityContext(), subContentKeys, this.getArguments());
        }

    }

    @Override
    protected void onReload() {
        super.onReload();
        reloadSubFragments();
    }


    /**
     * Each adapter item is cast to LaolaBaseFragment before refresh is called on it.
     */
    protected void reloadSubFragments() {
        for (int i = 0; i < fragmentPagerAdapter.getCount(); i++) {
            ((LaolaBaseFragment) fragmentPagerAdapter.getItem(i)).refresh();
        }
    }

    @Override
    public void fragmentRefreshTriggered() {
        resetTimer();
    }

    /**
     * Overridden to refresh only the pages; the base refresh runs through
     * refreshPagerParsingRequests instead.
     */
    @Override
    public void refresh() {
        reloadSubFragments();
    }

    public void refreshPagerParsingRequests() {
        super.refresh();
    }


    public ArrayList<LaolaBaseFragment> getSubFragments() {
        return subFragments;
    }

    /**
     * Only replaces the field; the list is not passed to the adapter here.
     */
    public void setSubFragments(ArrayList<LaolaBaseFragment> subFragments) {
        this.subFragments = subFragments;
    }
}
