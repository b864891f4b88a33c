/*
 * Receives the new page position whenever a view pager's page changes.
 */
package at.cyvovio.lib.interfaces;

public interface ILaolaViewPagerFragmentPageChangedListener {
    void onPageChanged(int position);
}
