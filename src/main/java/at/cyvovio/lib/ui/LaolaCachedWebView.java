/*
 * WebView that takes focus, enables the drawing cache, paints black, may switch to software layers
 * and turns zoom off. Each load picks its cache mode by connectivity.
 */
package at.cyvovio.lib.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import at.elralix.misc.LaolaUtils;
import at.elralix.misc.constants.LaolaUtilConstants;

public class LaolaCachedWebView extends WebView
{

	public LaolaCachedWebView(Context inContext, AttributeSet inAttrs, int inDefStyle)
	{
		super(inContext, inAttrs, inDefStyle);
		init();
	}

	public LaolaCachedWebView(Context inContext, AttributeSet inAttrs)
	{
		super(inContext, inAttrs);
		init();
	}

	public LaolaCachedWebView(Context inContext)
	{
		super(inContext);
		init();
	}

	private void init()
	{
		requestFocus(View.FOCUS_DOWN);
		setDrawingCacheEnabled(true);
		setBackgroundColor(Color.BLACK);
		setHardwareAcceleration(this);
		getSettings().setSupportZoom(false);
	}

	@Override
	public void loadUrl(String inUrl)
	{
		// Online, pages are always fetched from the network and the cache is ignored. Offline,
		// only cached content is used, so a page that was never cached cannot load.
		if (LaolaUtils.isConnected())
		{
			getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			super.loadUrl(inUrl);
		}
		else
		{
			getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
			super.loadUrl(inUrl);
		}
	}
	
	public void injectJavascript(String js)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
		{
			this.evaluateJavascript(js, null);
		} 
		else 
		{
			// Below KitKat the script runs as a javascript: URL, which goes through the overridden
			// loadUrl and its cache-mode switch.
			loadUrl("javascript:" + js);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void setHardwareAcceleration(WebView web)
	{
		try
		{
			if (!LaolaUtilConstants.USE_WEBVIEW_HARDWARE_ACCELERATION)
				web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		catch(Exception | Error e)
		{
			
		}
	}
}
