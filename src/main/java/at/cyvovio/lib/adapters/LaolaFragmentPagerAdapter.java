package at.cyvovio.lib.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import at.cyvovio.lib.fragments.LaolaBaseFragment;

import java.util.ArrayList;

/**
 * Shows the fragments given to setFragments as pages; each page's title is the fragment's name.
 */
public class LaolaFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<LaolaBaseFragment> fragments = new ArrayList<LaolaBaseFragment>();

    public LaolaFragmentPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setFragments(ArrayList<LaolaBaseFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    /**
     * Null for a position that has no page, as before setFragments has run.
     */
    @Override
    public Fragment getItem(int position) {
        return position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getName();
    }
}
