/*
 * Hosts the web app in a web view fragment and passes activity lifecycle events and remote keys to
 * it. onCreate picks the start URL from the intent extra, shows the fragment in the container and
 * starts the recommendations update service. onStart, onResume, onPause and onKeyDown then call
 * JavaScript Main functions through the fragment's web view. They rely on onCreate having set
 * fragment first.
 */
package at.cyvovio.laola1tv.androidtv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import at.cyvovio.laola1tv.androidtv.R;
import at.cyvovio.laola1tv.androidtv.consts.Laola1tvConsts;
import at.cyvovio.laola1tv.androidtv.fragments.Laola1tvWebViewFragment;
import at.cyvovio.laola1tv.androidtv.services.Laola1tvUpdateRecommendationsService;

public class Laola1tvMainActivity extends FragmentActivity {
    private String url = null;

    private Laola1tvWebViewFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewGroup container = findViewById(R.id.main_browse_fragment_container);
        // Empties the container so that only the web view fragment added below is shown in it.
        container.removeAllViews();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString(Laola1tvConsts.EXTRAS.EXTRA_URL, null);
        }

        // An extra is kept only if it begins with the main URL, so links built by getVideoURL pass
        // and any other URL is replaced by the main page.
        if (url != null && !url.startsWith(Laola1tvConsts.URLS.getMainURL())) {
            url = null;
        }

        if (url == null) {
            url = Laola1tvConsts.URLS.getMainURL();
        }

        Log.d(this.getClass().toString(), url);
        fragment = Laola1tvWebViewFragment.newInstance(url);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_browse_fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();

        // The service is started again on every onCreate.
        startService(new Intent(this, Laola1tvUpdateRecommendationsService.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (fragment != null) {
            fragment.getWebView().loadUrl("javascript:Main.startApp()");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fragment != null) {
            fragment.getWebView().loadUrl("javascript:Main.onResume()");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fragment != null) {
            fragment.getWebView().loadUrl("javascript:Main.onPause()");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v(getClass().getName(), "keyCode: " + keyCode + ", KeyEvent: " + event.toString());

        boolean returnValue = false;
        // Volume keys get the default handling so the system volume still works. Back steps
        // through the web view history while there is some. Every other key, and back with no
        // history left, tells the web app to exit and closes the activity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_MUTE: //intentional fall-through
            case KeyEvent.KEYCODE_VOLUME_DOWN: //intentional fall-through
            case KeyEvent.KEYCODE_VOLUME_UP:
                returnValue = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_BACK:
                if (fragment.getWebView().canGoBack()) {
                    fragment.getWebView().goBack();
                    returnValue = true;
                    break;
                }
                // no web history left: exit like any other key
            default:
                // The JavaScript call is issued before finish() so the web app can run its exit
                // code; the key is still passed to the default handling for the return value.
                fragment.getWebView().loadUrl("javascript:Main.exitApp()");
                finish();
                returnValue = super.onKeyDown(keyCode, event);
                break;
        }

        return returnValue;
    }
}
