/*
 * Base listener that starts a version check against the subclass's URL and gets the result through
 * two callbacks, which do nothing unless overridden. A subclass calls checkIfUpdatesAreAvailable
 * and overrides onNewerVersionsAvailable to react.
 */
package at.elralix.versioning;

import android.content.Context;

import java.util.ArrayList;

public abstract class LaolaVersionCheckDialogHelper implements LaolaVersionChecker.IOnVersionCheckedListener{

	private Context context;

	public LaolaVersionCheckDialogHelper(Context context) {
		this.context = context;
	}

	protected abstract String getVersionUrl();

	@Override
	public void onNoNewVersionsAvailable() {
	}

	@Override
	public void onNewerVersionsAvailable(ArrayList<LaolaVersionObject> newerVersions) {
	}

	protected void checkIfUpdatesAreAvailable() {
		LaolaVersionChecker versionsChecker = new LaolaVersionChecker(this.context, this.getVersionUrl(), this);
		versionsChecker.checkAppVersions();
	}
}
