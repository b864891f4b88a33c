/*
 * Implemented by whoever must react when a fragment's refresh is triggered.
 */
package at.cyvovio.lib.interfaces;

public interface ILaolaRefreshCallback {
    void fragmentRefreshTriggered();
}
