/*
 * Receives the resulting timestamp once a timestamp synchronisation has finished.
 */
package at.cyvovio.lib.config.listeners;

public interface LaolaOnTimestampSyncFinishedListener {
    void onSyncTimestampFinished(long timestamp);
}
