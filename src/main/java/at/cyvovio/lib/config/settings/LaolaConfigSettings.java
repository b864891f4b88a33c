package at.cyvovio.lib.config.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class LaolaConfigSettings {
	
	private static final String PREF_NAME = "SharedPreferences";
	
	private static final String SETTING_CONFIG_LAST_MODIFIED = "configLastModified";
	
	/**
	 * Set the last modified timestamp of the config.
	 * @param ctx ApplicationContext.
	 * @param lastModified LastModified timestamp of the config. (As retrieved from the Webserver)
	 */
	public static final void setConfigLastModified(Context ctx, long lastModified) {

		// The preference file name is the package name plus ".SharedPreferences". The getter
		// builds the same name, so change both together.
		String name = ctx.getPackageName()+"."+PREF_NAME;
		SharedPreferences.Editor prefs = ctx.getSharedPreferences(name, 0).edit();
		prefs.putLong(SETTING_CONFIG_LAST_MODIFIED, lastModified);
		// commit() writes synchronously. checkConfigLastModified calls this from a background
		// thread.
		prefs.commit();
	}
	
	/**
	 * Get the LastModified timestamp of the config saved in the SharedPreferences.
	 * @param ctx ApplicationContext.
	 * @return Timestamp. (default: -1)
	 */
	public static final long getConfigLastModified(Context ctx) {		
		
		String name = ctx.getPackageName()+"."+PREF_NAME;
		SharedPreferences prefs = ctx.getSharedPreferences(name, 0);
		
		// -1 means no value has ever been stored.
		return prefs.getLong(SETTING_CONFIG_LAST_MODIFIED,-1);
		
	}
	
}
