/*
 * Abstract base that loads the content page's sub-content keys, chosen by the tablet flag, before
 * the base view is created, and hands them to subclasses.
 */
package at.cyvovio.lib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.cyvovio.lib.R;

import java.util.List;

public abstract class LaolaMultipleContentBaseFragment extends LaolaBaseFragment {

    private List<String> mSubContentKeys = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.initFragmentDetails();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void initFragmentDetails() {

        super.initFragmentDetails();

        if (getContentPage() != null) {
            mSubContentKeys = this.getContentPage().getSubContentKeys(this.getResources().getBoolean(R.bool.configLibIsTablet));
        }
    }

    /**
     * Null until onCreateView runs, or when there is no content page.
     */
    public List<String> getSubContentKeys() {
        return mSubContentKeys;
    }

}
