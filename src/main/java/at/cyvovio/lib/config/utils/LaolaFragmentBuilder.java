package at.cyvovio.lib.config.utils;

import android.content.Context;
import android.os.Bundle;

import at.cyvovio.lib.config.consts.LaolaConfigConsts;
import at.cyvovio.lib.config.model.LaolaContentPage;
import at.cyvovio.lib.config.provider.LaolaSystemConfigData;
import at.cyvovio.lib.fragments.LaolaBaseFragment;
import at.cyvovio.lib.interfaces.ILaolaRefreshCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A utility class which helps to create Fragments from the CyvoVio Base Library.
 */
public class LaolaFragmentBuilder implements LaolaConfigConsts.EXTRAS_KEYS {

    /**
     * Builds a fragment which was specified inside the systemAppConfig.json File. The ContentPage is used to obtain the used Class.
     * @param ctx The activity context of the application.
     * @param contentPage The configuration for the Fragment/Content Page.
     * @param contentKey The content key which is used to references to the specific configuration.
     * @return A fragment which was created from scratch.
     */
    public static LaolaBaseFragment buildFragment(Context ctx, LaolaContentPage contentPage, String contentKey) {
        // Passes no extra arguments, so the fragment gets only the "contentKey" entry.
        return buildFragment(ctx, contentPage, contentKey, null);
    }

    /**
     * Builds a fragment which was specified inside the systemAppConfig.json File. The ContentPage is used to obtain the used Class.
     * @param ctx The activity context of the application.
     * @param contentPage The configuration for the Fragment/Content Page.
     * @param contentKey The content key which is used to references to the specific configuration.
     * @param bundle Additional data to put into the fragment.
     * @return A fragment which was created from scratch.
     */
    public static LaolaBaseFragment buildFragment(Context ctx, LaolaContentPage contentPage, String contentKey, Bundle bundle) {
        // Stays null when contentPage is null or the class cannot be found or instantiated.
        // Callers must handle a null result.
        LaolaBaseFragment fragment = null;

        if (contentPage != null) {
            try {
                String fragmentName = contentPage.getFragmentClass();

                // fragmentClass must be a fully qualified class name with an accessible
                // no-argument constructor. A class that is not a LaolaBaseFragment throws
                // ClassCastException, which is not caught here and reaches the caller.
                fragment = (LaolaBaseFragment) Class.forName(fragmentName).newInstance();

                String name = "";

                if (contentPage.getContentTitle() != null) {
                    // The title is first treated as the name of a string resource. getIdentifier
                    // returns 0 when no such resource exists.
                    int titleIdentifier = ctx.getResources().getIdentifier(contentPage.getContentTitle(), "string", ctx.getPackageName());
                    if (titleIdentifier == 0) {
                        // With no matching resource the raw title is shown upper-cased, so "news"
                        // becomes "NEWS".
                        name = contentPage.getContentTitle().toUpperCase();
                    } else {
                        name = ctx.getResources().getString(titleIdentifier);
                    }
                }

                Bundle args;

                // Copying keeps the caller's bundle free of the contentKey entry. One bundle can
                // then be shared across many fragments without each build overwriting the others.
                if (bundle != null)
                    args = new Bundle(bundle);
                else
                    args = new Bundle();

                // LaolaBaseFragment.getContentKeyFromExtras reads this key back. A "contentKey"
                // already in the caller's bundle is overwritten.
                args.putString(CONTENTKEY, contentKey);

                if (fragment != null) {
                    fragment.setName(name);
                    fragment.setArguments(args);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return fragment;
    }


    /**
     * This methods builds Fragments by specifying a list of content keys which were
     * set into the systemAppConfig.json file.
     * Each content key stands for a section inside the systemAppConfig. Then the related Fragment type gets
     * created and added to the Fragment list which gets returned.
     * Appropriate text keys, ids or content keys can be put into the Bundle.
     *
     * @param ctx        The context to use
     * @param contentKeys The content keys which were set into the systemAppConfig.
     * @return Returns the fragment list which was created.
     */
    public static ArrayList<LaolaBaseFragment> createFragmentsFromContentKeys(Context ctx, List<String> contentKeys) {
        return createFragmentsFromContentKeys(ctx, contentKeys, null);
    }

    /**
     * This methods builds Fragments by specifying a list of content keys which were
     * set into the systemAppConfig.json file.
     * Each content key stands for a section inside the systemAppConfig. Then the related Fragment type gets
     * created and added to the Fragment list which gets returned.
     * Appropriate text keys, ids or content keys can be put into the Bundle.
     *
     * @param ctx        The context to use
     * @param bundle     A bundle which is used for storing initial data and arguments for the fragment
     * @param contentKeys The content keys which were set into the systemAppConfig.
     * @return Returns the fragment list which was created.
     */
    public static ArrayList<LaolaBaseFragment> createFragmentsFromContentKeys(Context ctx, List<String> contentKeys, Bundle bundle) {
        return createFragmentsFromContentKeys(ctx, contentKeys, bundle, null);
    }

    /**
     * This methods builds Fragments by specifying a list of content keys which were
     * set into the systemAppConfig.json file.
     * Each content key stands for a section inside the systemAppConfig. Then the related Fragment type gets
     * created and added to the Fragment list which gets returned.
     * Appropriate text keys, ids or content keys can be put into the Bundle.
     *
     * @param ctx        The context to use
     * @param bundle     A bundle which is used for storing initial data and arguments for the fragment
     * @param contentKeys The content keys which were set into the systemAppConfig.
     * @param refreshCallbackListener The listener which is called by the fragment as soon as an refresh is triggered.
     * @return Returns the fragment list which was created.
     */
    public static ArrayList<LaolaBaseFragment> createFragmentsFromContentKeys(Context ctx, List<String> contentKeys, Bundle bundle, ILaolaRefreshCallback refreshCallbackListener) {
        // The result is never null. Null or empty contentKeys give an empty list.
        ArrayList<LaolaBaseFragment> fragments = new ArrayList<LaolaBaseFragment>();

        if (contentKeys != null && contentKeys.size() > 0) {
            for (String contentKey : contentKeys) {
                // An unknown key yields a null contentPage, so buildFragment returns null for it.
                LaolaContentPage contentPage = LaolaSystemConfigData.getInstance().getContentPageByContentKey(contentKey);
                LaolaBaseFragment frag = buildFragment(ctx, contentPage, contentKey, bundle);

                // The listener is attached only to fragments that were actually built.
                if (refreshCallbackListener != null && frag != null)
                    frag.setRefreshCallbackListener(refreshCallbackListener);

                // Null fragments are added as well, so position i always belongs to
                // contentKeys.get(i). Consumers of the list must expect null entries.
                fragments.add(frag);
            }
        }

        return fragments;
    }

}
