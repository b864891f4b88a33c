/*
 * Checks a remote version list and, when newer versions exist, shows an alert dialog that offers a
 * store update. Subclasses supply the version URL and the dialog texts.
 * showUpdateDialogIfUpdatesAvailable starts a LaolaVersionChecker, whose callback stores the newer
 * versions and then builds and shows the dialog. The positive button opens the store page for the
 * first newer entry's target package, or for this app's own package. The negative button only
 * dismisses the dialog.
 */
package at.elralix.versioning;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public abstract class LaolaUpdateAvailableDialogHelper {

	private Context context;

	/**
	 * Assigned only when the checker reports newer versions, and holds the most recent list.
	 */
	private List<LaolaVersionObject> availableUpdates;

	public LaolaUpdateAvailableDialogHelper(Context ctx) {
		this.context = ctx;
	}

	protected void onPositivButtonClick(DialogInterface dialog, List<LaolaVersionObject> newerVersion) {
		String appPackageName = null;
		try {
			String targetPackageName = newerVersion.get(0).getTarget();
			if (targetPackageName != null && targetPackageName.length() > 0) {
				appPackageName = targetPackageName;
			} else {
				appPackageName = context.getPackageName();
			}

			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	/**
	 * Subclasses may override either click handler; by default this one only dismisses.
	 */
	protected void onNegativButtonClick(DialogInterface dialog) {
		dialog.dismiss();
	}

	protected abstract String getVersionUrl();

	protected abstract String getMessageText(final List<LaolaVersionObject> newerVersion);

	protected abstract String getPositiveButtonText(final List<LaolaVersionObject> availableUpdates);

	protected abstract String getNegativeButtonText(final List<LaolaVersionObject> availableUpdates);

	protected abstract String getTitleText(final List<LaolaVersionObject> availableUpdates);

	/**
	 * Asynchronous: returns before the check finishes, and nothing is shown when no version is
	 * newer or the download fails.
	 */
	public void showUpdateDialogIfUpdatesAvailable() {

		LaolaVersionChecker versionChecker = new LaolaVersionChecker(context, getVersionUrl(),
					new LaolaVersionChecker.IOnVersionCheckedListener() {

						@Override
						public void onNoNewVersionsAvailable() {
						}

						@Override
						public void onNewerVersionsAvailable(ArrayList<LaolaVersionObject> newerVersions) {
							LaolaUpdateAvailableDialogHelper.this.availableUpdates = newerVersions;
							createWhatsNewDialog(availableUpdates).show();
						}
					});

		versionChecker.checkAppVersions();
	}

	/**
	 * A null or empty title is left off; the message and button texts are used as given. The final
	 * local lets the click listener reach the list.
	 */
	private final Dialog createWhatsNewDialog(List<LaolaVersionObject> newerVersions) {
		final List<LaolaVersionObject> versions = newerVersions;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		String title = getTitleText(newerVersions);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}

		builder.setMessage(getMessageText(newerVersions));
		builder.setPositiveButton(getPositiveButtonText(newerVersions), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				onPositivButtonClick(dialog, versions);
			}
		});
		builder.setNegativeButton(getNegativeButtonText(newerVersions), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				onNegativButtonClick(dialog);
			}
		});

		return builder.create();
	}

	public Context getContext() {
		return context;
	}
}
