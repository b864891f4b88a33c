package at.cyvovio.lib.example;

import android.content.Intent;

import at.cyvovio.lib.R;
import at.cyvovio.lib.activities.LaolaSplashActivity;

/**
 * The example app's splash: loads the config from configUrl, then opens ExampleConfigActivity.
 */
public class ExampleSplashActivity extends LaolaSplashActivity {

    /** Where the app's config lies; the runner points it at the backend stand-in. */
    public static String configUrl;

    @Override
    protected String getConfigUrl() {
        return configUrl;
    }

    @Override
    protected int getSplashImageResource() {
        return R.drawable.launcher;
    }

    @Override
    protected void startMainActivtiy() {
        startActivity(new Intent(this, ExampleConfigActivity.class));
        finish();
    }

    @Override
    protected boolean isPortraitOnly() {
        return false;
    }
}
