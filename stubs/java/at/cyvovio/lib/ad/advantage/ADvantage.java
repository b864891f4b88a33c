package at.cyvovio.lib.ad.advantage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * STAND-IN for the ad SDK's view, an ad service that is not rebuilt here. It shows a plain
 * placeholder: a solid amber area with the word "Ad".
 */
public class ADvantage extends TextView {

	public ADvantage(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextSize(48);
		setTextColor(Color.BLACK);
		setBackgroundColor(0xFFFFC107);
	}
}
