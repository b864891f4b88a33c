/*
 * Keeps small per-app flags in a private SharedPreferences file named after the package: the last
 * version code used, and a first-use marker keyed by version name. checkFirstTimeUsePerAppVersion
 * reads the marker for the current version name and saveFirstTimeUsePerAppVersion writes it. A
 * caller checks first and saves afterwards, which makes something run once per version.
 */
package at.elralix.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class LaolaUtilsSettings {


	/**
	 * The version name is appended to this prefix, so version name 2.1 gives the key Version_2.1.
	 */
	private final static String FIRST_USE_PER_VERSION_PREF = "Version_";

	/**
	 * For package a.b this gives the file name a.b.settings.UtilsSettings.
	 */
	private final static String getPrefName(Context context) {
		return context.getPackageName() + ".settings.UtilsSettings";
	}

	public static void saveLastVersionCodeUsed(Context context, int versionCode) {
		SharedPreferences prefs = context.getSharedPreferences(getPrefName(context), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(VERSION_CODE_USED, versionCode);
		// apply writes to disk asynchronously, but getLastVersionCodeUsed in the same process sees
		// the value at once.
		edit.apply();
	}

	public static int getLastVersionCodeUsed(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(getPrefName(context), Context.MODE_PRIVATE);
		// Returns 0 when nothing has been saved yet.
		return prefs.getInt(VERSION_CODE_USED, 0);
	}

	public static final String VERSION_CODE_USED = "version_code_used";

	/**
	 * Returns "unknown" when the package lookup fails.
	 */
	public static final String getVersionName(Context ctx) {
		String version = "unknown";

		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			version = pInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			Log.d("DATA", "Thread: " + Thread.currentThread().getName() + " -- getVersion: ");
		}

		return version;
	}

	public static boolean checkFirstTimeUsePerAppVersion(Context applicationContext) {

		SharedPreferences prefs = applicationContext.getSharedPreferences(getPrefName(applicationContext), Context.MODE_PRIVATE);
		// Only whether the key exists matters; the stored "done" is never compared. Every version
		// whose name resolves to "unknown" shares one key.
		String prefix = prefs.getString(FIRST_USE_PER_VERSION_PREF + getVersionName(applicationContext), null);
		return prefix == null;
	}

	public final static void saveFirstTimeUsePerAppVersion(Context applicationContext) {
		Log.d("DATA", "Thread: " + Thread.currentThread().getName() + " -- saveFirstTimeUse: ");
		SharedPreferences prefs = applicationContext.getSharedPreferences(getPrefName(applicationContext), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(FIRST_USE_PER_VERSION_PREF + getVersionName(applicationContext), "done");
		// commit writes synchronously, so the marker is stored by the time this returns.
		edit.commit();
	}
}
