/*
 * Base toolbar activity that turns configured content keys into fragments. On creation it asks the
 * subclass's parsing helper to load the config when required. loadContentFragmentWithKeys resolves
 * a key to a content page and title, builds a fragment from the page, registers that fragment as
 * the back-press listener, sets the toolbar title and replaces the container. The lookup stores
 * the current key, page, title and menu item, and the build step reads them back, so a lookup must
 * come before any no-argument build.
 */
package at.cyvovio.lib.config.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import at.cyvovio.lib.LaolaApp;
import at.cyvovio.lib.R;
import at.cyvovio.lib.activities.LaolaBaseToolbarActivity;
import at.cyvovio.lib.config.consts.LaolaConfigConsts;
import at.cyvovio.lib.config.model.LaolaContentPage;
import at.cyvovio.lib.config.model.LaolaMenuItem;
import at.cyvovio.lib.config.provider.LaolaSystemConfigData;
import at.cyvovio.lib.config.utils.LaolaConfigParsingHelper;
import at.cyvovio.lib.config.utils.LaolaFragmentBuilder;
import at.cyvovio.lib.fragments.LaolaBaseFragment;
import at.cyvovio.lib.interfaces.ILaolaBackButtonPressedListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class LaolaBaseConfigActivity extends LaolaBaseToolbarActivity {

    private String currentContentKey;
    private LaolaContentPage currentContentPage;
    private CharSequence currentContentTitle;
    private LaolaMenuItem menuItem;

    private ILaolaBackButtonPressedListener backButtonPressedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkConfig();
    }

    /**
     * Reads the menu item and the page from the LaolaSystemConfigData singleton and keeps both as
     * current state. The title is the string resource named by the menu item's title key, or by
     * the content key when no menu item matches. Identifier 0 means no such resource exists, and
     * then the raw key is shown, e.g. key "news" with no R.string.news gives the title "news".
     */
    protected LaolaContentPage loadContentPageByContentKey(String contentKey) {

        menuItem = LaolaSystemConfigData.getInstance().getMenuItemByContentKey(contentKey);
        currentContentPage = LaolaSystemConfigData.getInstance().getContentPageByContentKey(contentKey);

        int contentTitleId;
        if (menuItem != null) {
            contentTitleId = getResources().getIdentifier(menuItem.getTitleKey(), "string", getPackageName());
            currentContentTitle = contentTitleId == 0 ? menuItem.getTitleKey() : getString(contentTitleId);
        } else {
            contentTitleId = getResources().getIdentifier(contentKey, "string", getPackageName());
            currentContentTitle = contentTitleId == 0 ? contentKey : getString(contentTitleId);
        }

        currentContentKey = contentKey;

        return currentContentPage;
    }

    public void configChecked() {
    }

    public void configCheckingFailed() {
        Toast.makeText(this, R.string.configCheckingFailed, Toast.LENGTH_SHORT).show();
    }

    /**
     * With no parsing helper nothing happens; otherwise the helper receives this activity and
     * decides itself whether loading is needed.
     */
    public void checkConfig() {
        if (getParsingHelper() != null) {
            getParsingHelper().loadConfigIfRequired(this);
        }
    }

    protected abstract LaolaConfigParsingHelper getParsingHelper();

    /**
     * A null page throws before the configuration manager's queue is touched. Only the
     * fragmentDetails group of the extras reaches the fragment. The fragment is always built with
     * currentContentKey, the key from the last lookup, even when a different page is passed in.
     */
    protected LaolaBaseFragment buildFragmentFromContentPage(LaolaContentPage page) {
        if (page == null) {
            throw new NullPointerException(getString(R.string.no_contentpage_available));
        }

        // stop updating and discard all currently queued items before changing content
        ((LaolaApp) getApplication()).getConfigurationManager().stopUpdatingAndClearQueue();


        // build new fragment from content page, pass any extras if they are set
        LinkedHashMap<String, LinkedHashMap<String, String>> pageExtras = page.getExtras();
        HashMap<String, String> fragmentDetails = pageExtras != null ? pageExtras.get(LaolaConfigConsts.FRAGMENT_BUNDLE_DETAILS_KEY) : null;

        return LaolaFragmentBuilder.buildFragment(this, page, currentContentKey, buildContentPageExtras(fragmentDetails));
    }

    /**
     * Uses the page from the last lookup; before any lookup that page is null and this call
     * throws.
     */
    protected LaolaBaseFragment buildFragmentFromContentPage() {
        return buildFragmentFromContentPage(currentContentPage);
    }

    /**
     * Returns null, not an empty Bundle, when there are no details; each entry becomes a string
     * extra, e.g. {"url":"x"} gives url = x.
     */
    protected Bundle buildContentPageExtras(HashMap<String, String> fragmentDetails) {
        Bundle frgmBundle = null;
        if (fragmentDetails != null) {
            frgmBundle = new Bundle();
            for (String key : fragmentDetails.keySet()) {
                frgmBundle.putString(key, fragmentDetails.get(key));
            }
        }
        return frgmBundle;
    }

    /**
     * commitAllowingStateLoss lets the replace run even after the state was saved, but then the
     * change can be lost when the activity is restored.
     */
    protected void loadContentFragmentWithKeys(String contentKey, String contentTitleKey) {
        LaolaContentPage page = loadContentPageByContentKey(contentKey);
        LaolaBaseFragment fragment = buildFragmentFromContentPage(page);
        if (fragment != null) {
            setBackButtonPressedListener(fragment);
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(currentContentTitle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The listener handles back first; default behaviour runs only without a listener or when it
     * returns false.
     */
    @Override
    public void onBackPressed() {
        if (backButtonPressedListener != null) {
            if (!backButtonPressedListener.backWasPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    protected CharSequence getCurrentContentTitle() {
        return currentContentTitle;
    }

    protected void setCurrentContentTitle(CharSequence currentContentTitle) {
        this.currentContentTitle = currentContentTitle;
    }

    protected LaolaContentPage getCurrentContentPage() {
        return currentContentPage;
    }

    public LaolaMenuItem getMenuItem() {
        return menuItem;
    }

    public void setBackButtonPressedListener(ILaolaBackButtonPressedListener backButtonPressedListener) {
        this.backButtonPressedListener = backButtonPressedListener;
    }

    public ILaolaBackButtonPressedListener getBackButtonPressedListener() {
        return backButtonPressedListener;
    }

    public String getCurrentContentKey() {
        return currentContentKey;
    }

    public void setCurrentContentKey(String currentContentKey) {
        this.currentContentKey = currentContentKey;
    }
}
