package at.cyvovio.laola1tv.androidtv.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import at.cyvovio.laola1tv.androidtv.builders.Laola1tvRecommendationsBuilder;
import at.cyvovio.laola1tv.androidtv.objects.Laola1tvVideoObject;
import at.cyvovio.laola1tv.androidtv.providers.Laola1tvVideoProvider;

import java.util.List;

/**
 * Laola1tvUpdateRecommendationsService
 * <br>
 * Service used for adding recommendation cards to the AndroidTV home
 */
public class Laola1tvUpdateRecommendationsService extends IntentService implements Laola1tvVideoProvider.IOnVideosFetchedListener {
    private final static String TAG = "Laola1tvUpdateRecommendationsService";

    private NotificationManager mNotificationManager;
    private Laola1tvVideoProvider provider;

    public Laola1tvUpdateRecommendationsService() {
        super("Laola1tvRecommendationService");
    }
    private final static int MAX_RECOMMENDATIONS = 3;
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent: " + intent.getAction());
        // The result arrives through onVideosFetched or onException, not as a return value.
        provider = Laola1tvVideoProvider.getInstance(getApplicationContext());
        provider.getVideos(this);
    }

    /**
     * Once the list of videos has been fetched, start up the recommendation builder to post them to the home
     *
     * @param videoList - list of videos
     */
    @Override
    public void onVideosFetched(List<Laola1tvVideoObject> videoList) {

        // Looked up lazily on the first callback and reused after that.
        if(mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // for loop over all videos, make only max_Recommendations
        if(videoList != null && videoList.size() >= MAX_RECOMMENDATIONS) {
            // Keeps only the first MAX_RECOMMENDATIONS videos. A list of 5 is cut to indices 0 to
            // 2, and a shorter list is used whole. subList returns a view backed by the fetched
            // list.
            videoList = videoList.subList(0, MAX_RECOMMENDATIONS);
        }

        Laola1tvRecommendationsBuilder builder = new Laola1tvRecommendationsBuilder();
        builder.setContext(getApplicationContext());

        int i = 0;
        for(Laola1tvVideoObject video : videoList) {
            Log.d(TAG, video.getTitle());
            // Each posted video gets a running index that starts at 0, so at most 0, 1 and 2 are
            // passed to the builder.
            builder.build(i++, video, mNotificationManager);
        }
        // Called only after every card has been handed to the builder.
        provider.clearProcessQueue();
    }

    /**
     * If there is an exception thrown by the provider, no recommendations will be added.
     * @param e
     */
    @Override
    public void onException(Exception e) {
        Log.d(TAG, "onException " + e.getMessage());
    }
}
