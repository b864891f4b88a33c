/*
 * Base activity that logs every lifecycle callback under one tag and restarts the whole process
 * when the shared system config is not valid at creation. restartApp schedules the package's
 * launch intent about 100 ms ahead through AlarmManager and then exits the process. If a step
 * fails, it only logs the problem and the activity carries on.
 */
package at.cyvovio.lib.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import at.cyvovio.lib.config.provider.LaolaSystemConfigData;

/**
 * this is the laola activity to overwrite all other activities
 */
public class LaolaBaseActivity extends AppCompatActivity {

    private static final String TAG = "LaolaBaseActivity";

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(TAG, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "onDetachedFromWindow");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // The check runs after super.onCreate. If the restart cannot be scheduled, creation
        // continues with the invalid config.
        if(!LaolaSystemConfigData.isConfigValid())
            restartApp();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Log.i(TAG, "onPostCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Log.i(TAG, "onPostResume");
    }

    public void restartApp() {
        try {
            PackageManager pm = getPackageManager();

            if (pm != null) {
                Intent mStartActivity = pm.getLaunchIntentForPackage(getPackageName());

                if (mStartActivity != null) {
                    // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above the launch activity
                    // when the intent is delivered.
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // A fixed request code. With FLAG_CANCEL_CURRENT, a restart still pending with
                    // the same code and intent is cancelled, so only the newest one stays
                    // scheduled.
                    int mPendingIntentId = 223344;
                    PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity,
                            PendingIntent.FLAG_CANCEL_CURRENT);

                    AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    // RTC uses wall-clock time and does not wake a sleeping device.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                    // Must follow the alarm call. Exiting first would end the process with no
                    // restart scheduled.
                    System.exit(0);
                } else {
                    Log.e(getClass().getName(), "Was not able to restart application, mStartActivity null");
                }
            } else {
                Log.e(getClass().getName(), "Was not able to restart application, PM null");
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "Was not able to restart application");
        }
    }

}
