package at.cyvovio.lib.ad.advantage;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

/**
 * Full-screen host for a single ADvantage view.
 */
public class ADActivity extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        LinearLayout viewContainerC = new LinearLayout(this);
        viewContainerC.setOrientation(LinearLayout.VERTICAL);
        viewContainerC.setGravity(Gravity.CENTER);
        viewContainerC.setWeightSum(1.0f);
        viewContainerC.setBackgroundColor(Color.TRANSPARENT);
        DisplayMetrics dOut = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dOut);
        ADvantage adCheck1 = new ADvantage(this);        
        // The size is in raw pixels: display width by display height minus 30. For example, a
        // 1080x1920 display gives a 1080x1890 view.
        viewContainerC.addView(adCheck1, new LinearLayout.LayoutParams(dOut.widthPixels, dOut.heightPixels - 30));
        setContentView(viewContainerC,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
