/*
 * Shows an ADvantage view full screen in its own activity: a transparent vertical layout centres
 * the view and sizes it from the display's pixel metrics.
 */
package at.cyvovio.lib.ad.advantage;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

public class ADActivity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        LinearLayout viewContainer = new LinearLayout(this);
        viewContainer.setOrientation(LinearLayout.VERTICAL);
        viewContainer.setGravity(Gravity.CENTER);
        viewContainer.setWeightSum(1.0f);
        viewContainer.setBackgroundColor(Color.TRANSPARENT);
        // The ad view takes the whole display width and the height minus 30 pixels, so on a
        // 1080x1920 display it is laid out at 1080x1890.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ADvantage adView = new ADvantage(this);        
        viewContainer.addView(adView, new LinearLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels - 30));
        setContentView(viewContainer,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
