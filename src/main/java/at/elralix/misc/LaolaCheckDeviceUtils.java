/*
 * Two device checks: whether a package is installed, and whether the device manufacturer is
 * Amazon.
 */
package at.elralix.misc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class LaolaCheckDeviceUtils {
	
	/**
	 * A package counts as installed exactly when the package manager finds it by name.
	 */
	public static boolean checkIfPackageExists(Context ctx, String packageName) {
		try {
			ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
		} catch(PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	public static boolean usesAmazonDevice() {
		return (Build.MANUFACTURER.equalsIgnoreCase("Amazon"));
	}
	
}
