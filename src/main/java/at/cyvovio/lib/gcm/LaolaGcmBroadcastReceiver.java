package at.cyvovio.lib.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Passes every received push intent on to the subclass's IntentService and holds a wake lock until
 * that service calls completeWakefulIntent.
 */
public abstract class LaolaGcmBroadcastReceiver extends WakefulBroadcastReceiver
// ============================================================================
{

    /**
     * Handles a push notification by the GCM
     *
     * @param context receiving context
     * @param intent push intent
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent)
    // --------------------------------------------------------------------------------------------
    {
        // Explicitly specify that the intent Service will handle the intent
        ComponentName comp = new ComponentName(context.getPackageName(), getIntentServiceClassName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));

        // Marks the broadcast as handled for ordered delivery.
        setResultCode(Activity.RESULT_OK);
    }

    /**
     * Abstract method to retrieve the name of the IntentService class for this BroadcastReceiver
     *
     * @return the name of the IntentService as String
     */
    protected abstract String getIntentServiceClassName();

}
