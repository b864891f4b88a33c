package at.cyvovio.lib.gcm;

/**
 * Told how the push server answered a transmitted registration.
 */
public interface LaolaOnKangarooResponseListener {
    void onKangarooSuccess();

    void onKangarooError(Exception e);
}
