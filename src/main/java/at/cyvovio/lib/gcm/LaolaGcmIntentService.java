package at.cyvovio.lib.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns GCM data messages into a notification that opens the app's main activity. Subclasses
 * supply the icon, title, large icon and activity name.
 */
public abstract class LaolaGcmIntentService extends IntentService
// ============================================================================
{

    /**
     * Overwritten by each handled message, so getData and getDataObject return values from the
     * latest one.
     */
    HashMap<String, String> data;
    JSONObject dataObject;

    public LaolaGcmIntentService(String name)
    // ---------------------------------------------------------------------------------------
    {

        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    // -----------------------------------------------------------------------------------------
    {

        Log.d(getClass().getName(), "Received message!");

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Empty extras and message types other than data messages are dropped, but the wake lock
        // is still released below.
        if (!extras.isEmpty())
        {
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
            {
                handleMessage(extras);
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        LaolaGcmBroadcastReceiver.completeWakefulIntent(intent);

    }

    protected void handleMessage(Bundle messageExtras)
    // ------------------------------------------------------------------------------------------
    {

        // hashmap data containing all contents of the payload "data"
        data = new HashMap<String, String>();
        // Set again below only from this message's "l1_data".
        dataObject = null;

        for (String key : messageExtras.keySet())
        {

            Log.d(getClass().getName(), "Message key: " + key + " value: " + messageExtras.getString(key));

            // save all entries, stripping the "data." prefix from keys
            String dataKey = key;
            // "data.l1_text" and "l1_text" both become "l1_text". If both are present, whichever
            // comes last in the key set wins.
            if (key.startsWith("data."))
            {
                dataKey = key.substring(5);
            }

            // getString returns null for values that are not strings, so such keys map to null.
            data.put(dataKey, messageExtras.getString(key));

        }

        // A message that carries "l1_empty", with any value, still fills data but shows no
        // notification.
        if (!data.containsKey("l1_empty"))
        {
            
            Intent launcherintent = new Intent(Intent.ACTION_MAIN);
            
            // A service has no task, so NEW_TASK is required. CLEAR_TOP with SINGLE_TOP brings an
            // existing main activity to the front instead of stacking a new one.
            launcherintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            launcherintent.setComponent(ComponentName.unflattenFromString(getMainActivityComponentName()));
            launcherintent.addCategory(Intent.CATEGORY_LAUNCHER);
            
            // If "l1_data" is malformed or missing, the notification still fires without a push
            // type extra, and dataObject stays null.
            try
            {
                if (data.containsKey("l1_data"))
                {
                    dataObject = new JSONObject(data.get("l1_data"));
                    if (dataObject.has("type"))
                    {
                        // optInt yields 0 when "type" is not a number.
                        launcherintent.putExtra("KangarooPushType", dataObject.optInt("type"));
                    }

                }
            }
            catch (JSONException e)
            {

            }

            // FLAG_UPDATE_CURRENT puts this message's extras into a pending intent that still exists.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launcherintent, PendingIntent.FLAG_UPDATE_CURRENT);

            // if the message contains a numeric collapse_key value: use it. otherwise do not collapse
            int collapseKey = 0;

            // The collapse key doubles as the notification id. "7" replaces a shown notification
            // with id 7, while a missing or non-numeric value such as "news" gives 0, so all such
            // pushes replace each other.
            if (data.containsKey("collapse_key"))
            {

                try
                {
                    collapseKey = Integer.parseInt(data.get("collapse_key"));
                }
                catch (NumberFormatException e)
                {
                    collapseKey = 0;
                }
            }

            // Subclasses can suppress the notification, or handle it themselves, by returning
            // false.
            if(beforeFirePush(contentIntent, collapseKey)) 
            // fire the push
            {

                fireExtendedPush(contentIntent, collapseKey);
            }
            
        } 
    }

    /**
     * Fires a push notification by the NotificationManager
     *
     * @param contentIntent PendingIntent which is being triggered
     * @param collapseKey the collapseKey (id) of the notification
     */
    protected void fireExtendedPush(PendingIntent contentIntent, int collapseKey)
    // --------------------------------------------------------------------------------------------
    {

        // Looks up the platform's large icon dimensions by name so the bitmap is scaled to the
        // size the system uses.
        int largeIconWidthId = getResources().getIdentifier("notification_large_icon_width", "dimen", "android");
        int largeIconHeightId = getResources().getIdentifier("notification_large_icon_height", "dimen", "android");

        // largest icon dimension
        int max;

        // get largest of width/height
        if (getResources().getDimensionPixelSize(largeIconWidthId) > getResources().getDimensionPixelSize(largeIconHeightId))
        {

            max = getResources().getDimensionPixelSize(largeIconWidthId);

        }
        else
        {

            max = getResources().getDimensionPixelSize(largeIconHeightId);
        }

        NotificationCompat.Builder pnBuilder = new NotificationCompat.Builder(this.getApplicationContext());

        // build our push
        pnBuilder.setContentTitle(getTitle());
        pnBuilder.setSmallIcon(getIconResource());
        pnBuilder.setContentText(getMessageText());
        pnBuilder.setContentIntent(contentIntent);
        // DEFAULT_ALL adds the default sound, vibration and lights.
        pnBuilder.setDefaults(Notification.DEFAULT_ALL);
        // Tapping the notification removes it.
        pnBuilder.setAutoCancel(true);
        pnBuilder.setWhen(System.currentTimeMillis());

        // The expanded notification shows the full message text; the collapsed view uses the same
        // text.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(getMessageText());
        pnBuilder.setStyle(bigTextStyle);

        if (getLargeIcon() != null)
        {

            // scale to a square of the largest dimension
            Bitmap largeImg = Bitmap.createScaledBitmap(getLargeIcon(), max, max, false);
            pnBuilder.setLargeIcon(largeImg);
        }

        Notification notification = pnBuilder.build();

        // fire
        Log.d(getClass().getName(), "Sending notification using NotificationManager...");
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification in place.
        mNotificationManager.notify(collapseKey, notification);

    }

    /**
     * Retrieved the current data hashmap which is being used
     *
     * @return hashmap containing all information included in the data segment
     */
    protected HashMap<String, String> getData()
    // ------------------------------------------------------------------------------------------
    {

        return data;
    }

    /**
     * Retrieves the data object of this push notification which is the result of "l1_data"
     *
     * @return the data object retrieved from "l1_data"
     */
    protected JSONObject getDataObject()
    // ----------------------------------------------------------------------------------------
    {
        return dataObject;
    }

    /**
     * Sets the content text for this push notification
     *
     * @return content text as a string
     */
    protected String getMessageText()
    // ------------------------------------------------------------------------------------------
    {

        // A missing "l1_text" gives an empty body rather than null.
        return data.containsKey("l1_text") ? data.get("l1_text") : "";

    }

    /**
     * Called before firing a notification. The data that is used to build the push, is already assigned.<br/><br/>
     * The method must return true, so that the fireExtendedPush method is being executed.
     *
     * @param contentIntent the content intent to trigger
     * @param collapseKey the collapseKey (id) of the notification.
     * @return true if the notification should be fired
     */
    protected boolean beforeFirePush(PendingIntent contentIntent, int collapseKey)
    {
        // -----------------------------------------------------------------------------------
        return true;

    }

    /**
     * Retrieves the icon resource which is displayed in the notification bar
     *
     * @return resource id of the icon
     */
    protected abstract int getIconResource();

    /**
     * Retrieves the largeIcon (displayed in the dropdown) for the notification
     *
     * @return bitmap image to display or null
     */
    protected abstract Bitmap getLargeIcon();

    /**
     * Retrieves the title that is used for the push notification
     *
     * @return title as a string
     */
    protected abstract String getTitle();

    /**
     * Retrieves the name of the MainActivity to trigger on opening a notification
     *
     * @return component name (package.MainActivity) as a string
     */
    protected abstract String getMainActivityComponentName();

}
