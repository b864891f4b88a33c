package at.cyvovio.lib.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class LaolaConfigSettings
{
	public static final String PREF_NAME = "at.cyvovio.settings.LaolaDataSettings";

	/**
	 * Set shared preferences
	 * 
	 * @param ctx
	 *            context
	 * @param key
	 *            key of the value
	 * @param value
	 *            value
	 * @param keyPrefix
	 *            prefix to the key
	 */
	public static final void setConfigValue(Context ctx, String key,
			String value, String keyPrefix)
	{

		SharedPreferences.Editor prefs = ctx.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE).edit();

		// The stored key is the prefix followed by the key, e.g. prefix "news_" and key "lang"
		// give "news_lang". A null prefix becomes the text "null".
		prefs.putString(keyPrefix + key, value);

		// commit writes synchronously on the calling thread, and its result is ignored.
		prefs.commit();
	}

	/**
	 * get data from shared preferences
	 * 
	 * @param ctx
	 *            context
	 * @param key
	 *            key of the value
	 * @param keyPrefix
	 *            prefix to the key
	 * @return the value as string
	 */
	public static final String getConfigValue(Context ctx, String key,
			String keyPrefix)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		// A missing key yields an empty string.
		return prefs.getString(keyPrefix + key, "");
	}

	/**
	 * 
	 * @param context The activity as context
	 * @return The version name, for example 1.0.2, or "unknown" if the package is not found
	 */
	public static final String getVersionName(Context context) {
		// Returned when the package info cannot be found.
		String version = "unknown";
		try {
			PackageInfo pInfo = LaolaConfigSettings.getPackageInfo(context);
			version = pInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			Log.d("DATA", "Thread: " + Thread.currentThread().getName() + " -- getVersion: ");
		}
		return version;
	}

	
	public static final PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException
	{
		return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	}

	/**
	 * 
	 * @param context
	 * @return 3.0.1 => 301
	 */
	public static final String getVersionNameWithoutDots(Context context) {
		String versionname = getVersionName(context);
		// Only dots are removed, so "3.10.1" and "31.0.1" both give "3101". "unknown" passes
		// through unchanged, and a null name gives an empty string.
		return (versionname != null) ? versionname.replace(".", "") : "";
	}
}
