/*
 * Builds a user-agent string from the app's label, version name, version code, device maker and
 * model, API level and default locale. The first result is kept in a static field, and every later
 * call returns that same string.
 */
package at.elralix.connection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

public class LaolaUserAgent {

	
	//just one instance is enough
	private static String USER_AGENT = null;
	
    public static String getUserAgent(Context context) {
    	
    	// The string is built on the first call only, so a later change of the default locale does
    	// not change it.
    	if(USER_AGENT == null)
    	{
    		USER_AGENT = build(context);
    	}
        
        return USER_AGENT;
    }


    private static final String build(Context ctx){

        PackageInfo pinfo = null;

        // If the package lookup fails, the version and build parts stay empty and the string
        // starts straight with the app name.
        try {
            pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
        }
        String _version = "";
        String _build = "";
        if(pinfo != null) {
            _version = pinfo.versionName + " ";
            _build = "rv:" + pinfo.versionCode + " ";
        }

        // use the app_name string resource if present, otherwise the package name
        String app_name = ctx.getPackageName() + " ";
        int name_id = ctx.getResources().getIdentifier("app_name", "string", ctx.getPackageName());
        // getIdentifier returns 0 when no such resource exists, which keeps the package-name
        // fallback.
        if(name_id > 0) app_name = ctx.getString(name_id) + " ";
        
        String _device = android.os.Build.MODEL;
        String _manufactorer = android.os.Build.MANUFACTURER;
        String _os = "Android API Lvl " + android.os.Build.VERSION.SDK_INT;
        String _locale = Locale.getDefault().toString();

        // Example result: "Name 1.2 rv:12 (Maker Model;Android API Lvl 23;de_AT)".
        return app_name + _version + _build + "(" + _manufactorer + " " + _device + ";" + _os + ";" + _locale + ")";
    }
}
