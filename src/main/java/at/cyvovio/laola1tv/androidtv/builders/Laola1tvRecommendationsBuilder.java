/*
 * Posts an Android TV recommendation notification for one video. build loads the video's 16:9
 * picture (getLargePic) on a background thread with Picasso. When the bitmap reaches the main
 * thread, it builds an intent that opens the main activity at the video's player URL and posts the
 * notification. setContext must be called before build, because the image load, the intent and the
 * notification resources all use ctx. count serves as both the priority and the notification id,
 * so building again with the same count replaces the earlier card.
 */
package at.cyvovio.laola1tv.androidtv.builders;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import at.cyvovio.laola1tv.androidtv.R;
import at.cyvovio.laola1tv.androidtv.activities.Laola1tvMainActivity;
import at.cyvovio.laola1tv.androidtv.consts.Laola1tvConsts;
import at.cyvovio.laola1tv.androidtv.objects.Laola1tvVideoObject;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class to create a recommendation notification on Android TVs
 */
public class Laola1tvRecommendationsBuilder {
    /**
     * Recommendation card image dimensions
     */
    private static final int CARD_WIDTH = 313;
    private static final int CARD_HEIGHT = 176;

    private Context ctx;

    /**
     * Setter for the context
     */
    public Laola1tvRecommendationsBuilder setContext(Context ctx) {
        this.ctx = ctx;
        return this;
    }

    /**
     * Creates a recommendation within the notification menu
     */
    public void build(final int count, final Laola1tvVideoObject videoObject, final NotificationManager notificationManager) {
        // Using AsyncTask to fetch the large picture inside the notification.
        // To help with this, we use Square's Picasso library.
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap image = null;
                try {
                    // params[0] is the large picture URL handed to execute; the blocking get() is
                    // allowed here because doInBackground runs off the main thread.
                    image = Picasso.with(ctx)
                            .load(params[0])
                            .get();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the download fails, the launcher drawable is used instead, so a
                    // notification is still posted with an image.
                    image = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.launcher);
                }
                return image;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                Intent detailsIntent = new Intent(ctx, Laola1tvMainActivity.class);
                // The URL is the main URL plus "/#/player/" and the id, e.g. id 42 gives main URL
                // + "/#/player/42", which passes the prefix check in the main activity.
                String url = Laola1tvConsts.URLS.getVideoURL(videoObject.getVideoId());
                detailsIntent.putExtra(Laola1tvConsts.EXTRAS.EXTRA_URL, url);
                detailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
                // Adds the main activity's declared parents under the details intent, so back
                // navigation from the opened card follows that stack.
                stackBuilder.addParentStack(Laola1tvMainActivity.class);
                stackBuilder.addNextIntent(detailsIntent);
                // The request code comes from the current time so each card gets its own pending
                // intent; with FLAG_UPDATE_CURRENT, a shared code would overwrite the URL extra of
                // earlier cards.
                PendingIntent pendingIntent = stackBuilder
                        .getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                        .setContentTitle(videoObject.getTitle())
                        .setContentText(formatDate(videoObject.getPublishTime()))
                        .setPriority(count)
                        .setLocalOnly(true)
                        .setOngoing(true)
                        .setColor(ctx.getResources().getColor(R.color.dark_grey))
                        .setCategory(Notification.CATEGORY_RECOMMENDATION)
                        .setSmallIcon(R.drawable.icon_tv_small)
                        .setContentIntent(pendingIntent)
                        .setLargeIcon(bitmap);


                // BigPictureStyle wraps the builder and produces the notification from its
                // settings.
                Notification notification = new NotificationCompat.BigPictureStyle(builder).build();

                // Uses count as the id, so each position in the row holds one card.
                notificationManager.notify(count, notification);

                super.onPostExecute(bitmap);
            }
        }
                .execute(videoObject.getLargePic());
    }

    /**
     * Format the date to a nicer format
     */
    private String formatDate(String inputDate) {
        // Turns the feed's "yyyy-MM-dd HH:mm:ss" form into "dd.MM.yyyy HH:mm": the date parts are
        // reordered with dots and the seconds are dropped.
        String inputpattern = "yyyy-MM-dd' 'HH:mm:ss";
        String outputpattern = "dd.MM.yyyy' 'HH:mm";
        SimpleDateFormat isf = new SimpleDateFormat(inputpattern);
        SimpleDateFormat osf = new SimpleDateFormat(outputpattern);

        try {
            Date date = isf.parse(inputDate);
            inputDate = osf.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, the input is returned unchanged and shown as it came from the feed.
        return inputDate;
    }
}
