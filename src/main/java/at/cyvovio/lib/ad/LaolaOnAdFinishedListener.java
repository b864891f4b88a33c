/*
 * Callback that reports whether an ad finished successfully or failed.
 */
package at.cyvovio.lib.ad;

public interface LaolaOnAdFinishedListener {
    public void onAdSuccess();
    public void onAdFailed();
}
