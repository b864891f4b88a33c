/*
 * Compares the installed app's version code with entries downloaded from a URL and tells a
 * listener whether any are higher. The constructor reads the installed code. checkAppVersions
 * starts a download task with this object as its callback, and onVersionsFetched filters the
 * entries and reports the result.
 */
package at.elralix.versioning;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class LaolaVersionChecker implements LaolaVersionsDownloadTask.IOnVersionsFetchedListener {

	/**
	 * Stays 0 if the package lookup fails, and then every entry with a positive versionCode counts
	 * as newer.
	 */
	private int currentVersionCode = 0;
	private Context context;
	private String versionUrl;
	/**
	 * Builds up across runs: a second checkAppVersions on the same checker appends to the entries
	 * kept from the first.
	 */
	private ArrayList<LaolaVersionObject> newerVersions = null;
	private IOnVersionCheckedListener versionCheckedListener;

	public LaolaVersionChecker(Context context, String versionUrl, IOnVersionCheckedListener versionCheckedListener) {
		this.context = context;
		this.newerVersions = new ArrayList<LaolaVersionObject>();
		this.versionUrl = versionUrl;
		this.versionCheckedListener = versionCheckedListener;

		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			this.currentVersionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	public void checkAppVersions() {
		LaolaVersionsDownloadTask versionsTask = new LaolaVersionsDownloadTask(this.context, this);
		versionsTask.execute(this.versionUrl);
	}

	@Override
	public void onVersionsFetched(LaolaVersionObject[] versionObjects) {
		// The comparison is strictly greater: with an installed code of 12, entries 11 and 12 are
		// skipped and 13 is kept.
		for (LaolaVersionObject versionObject : versionObjects) {
			// entries that failed to parse are left null
			if (versionObject != null && versionObject.getVersionCode() > this.currentVersionCode) {
				this.newerVersions.add(versionObject);
			}
		}

		// The listener gets this same list object and may keep it, as the dialog helper does.
		if (this.newerVersions.size() <= 0) {
			this.versionCheckedListener.onNoNewVersionsAvailable();
		} else {
			this.versionCheckedListener.onNewerVersionsAvailable(newerVersions);
		}
	}

	@Override
	public void onException(Exception e) {
		e.printStackTrace();
	}

	public static interface IOnVersionCheckedListener {
		public void onNoNewVersionsAvailable();

		public void onNewerVersionsAvailable(ArrayList<LaolaVersionObject> newerVersions);
	}

}
