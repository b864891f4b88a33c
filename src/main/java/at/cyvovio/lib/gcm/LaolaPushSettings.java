/*
 * Persists push registration state in a caller-named SharedPreferences file: a Gson-serialized
 * registration object, a registration id string and a broadcast-checked flag, each under its own
 * fixed key. Every writer opens the file, puts one value and commits synchronously, so a read that
 * follows in the same process sees it. The id and flag readers return their defaults without
 * touching storage when prefName is null, and also when the key is absent.
 */
package at.cyvovio.lib.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public class LaolaPushSettings {
	/**
	 * Keys inside the preferences file; renaming one orphans values already stored under the old
	 * key.
	 */
	private static final String PROPERTY_REG_JSON = "gcmjson";
    private static final String PROPERTY_REG_ID = "GCM_REG_ID";
    private static final String PROPERTY_BROADCAST_CHECK = "broadcastChecked";
    
    static public void writePushConfiguration(Context ctx, String prefName, LaolaKangarooPushRegistration reg) {

		SharedPreferences prefs = ctx.getSharedPreferences(
				prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEdit = prefs.edit();
		// Uses the helper's Gson configuration; readPushConfiguration builds the same one, which
		// lets the JSON round-trip with the same field rules.
		String jsonString = LaolaKangarooRegisterHelper.getExclusiveGsonBuilder().create().toJson(reg);
		prefsEdit.putString(PROPERTY_REG_JSON, jsonString);
		prefsEdit.commit();
	}
    
    static public LaolaKangarooPushRegistration readPushConfiguration(Context ctx, String prefName) {
		
		SharedPreferences prefs = ctx.getSharedPreferences(
				prefName, Context.MODE_PRIVATE);
		
		String currentJSON = prefs.getString(PROPERTY_REG_JSON, "");

		return currentJSON == "" ? null : LaolaKangarooRegisterHelper.getExclusiveGsonBuilder().create().fromJson(currentJSON, LaolaKangarooPushRegistration.class);
		
		
	}
    
    static public void writeGcmRegistrationId(Context ctx, String prefName, String gcmRegistrationId) {
    	SharedPreferences prefs = ctx.getSharedPreferences(
    			prefName, Context.MODE_PRIVATE);
    	SharedPreferences.Editor prefsEdit = prefs.edit();
    	prefsEdit.putString(PROPERTY_REG_ID, gcmRegistrationId);
    	prefsEdit.commit();
    }
    
    static public String readGcmRegistrationId(Context ctx, String prefName) {
		
		// define Shared Preferences
		if (prefName == null)
			return "";
		
		SharedPreferences prefs = ctx.getSharedPreferences(
				prefName, Context.MODE_PRIVATE);
		return prefs.getString(PROPERTY_REG_ID, "");
		
		
	}
    
    static public void setBroadcastChecked(Context ctx, String prefName, boolean value) {
    	SharedPreferences prefs = ctx.getSharedPreferences(
    			prefName, Context.MODE_PRIVATE);
    	SharedPreferences.Editor prefsEdit = prefs.edit();
    	prefsEdit.putBoolean(PROPERTY_BROADCAST_CHECK, value);
    	prefsEdit.commit();
    }
    
    static public boolean getBroadcastChecked(Context ctx, String prefName) {
		
		// define Shared Preferences
		if (prefName == null)
			return false;
		
		SharedPreferences prefs = ctx.getSharedPreferences(
				prefName, Context.MODE_PRIVATE);
		return prefs.getBoolean(PROPERTY_BROADCAST_CHECK, false);
		
		
	}
}
