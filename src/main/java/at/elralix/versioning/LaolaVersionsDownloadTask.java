/*
 * Fetches a JSON array from a URL off the main thread, then turns each element into a
 * LaolaVersionObject on the main thread. doInBackground downloads, parses and stores any failure.
 * onPostExecute then calls one listener method: onVersionsFetched with the built array, or
 * onException with the stored error.
 */
package at.elralix.versioning;

import android.content.Context;
import android.os.AsyncTask;

import at.elralix.connection.LaolaURLConnection;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class LaolaVersionsDownloadTask extends AsyncTask<String, Void, JSONArray> {

	private Context ctx;
	private IOnVersionsFetchedListener listener;
	private Exception exception;

	public LaolaVersionsDownloadTask(Context ctx, IOnVersionsFetchedListener listener) {
		this.ctx = ctx;
		this.listener = listener;
	}

	@Override
	protected JSONArray doInBackground(String... uri) {
		JSONArray jsonArray = null;
		try {
			// Only the first URL argument is used.
			String jsonString = new LaolaURLConnection(this.ctx).openConnection(uri[0]).getResponseString();
			jsonArray = new JSONArray(jsonString);

		} catch (JSONException e) {
			e.printStackTrace();
			// Kept for onPostExecute, which tells onException on the main thread; null is then
			// returned, so onVersionsFetched is never called for this run.
			this.exception = e;
		} catch (IOException e) {
			e.printStackTrace();
			this.exception = e;
		}

		return jsonArray;
	}

	@Override
	protected void onPostExecute(JSONArray jsonArray) {
		if (jsonArray != null) {
			// An element that is not a JSON object leaves its slot null while the rest still
			// parse, so the result always has the JSON array's length.
			LaolaVersionObject[] versionObjects = new LaolaVersionObject[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					versionObjects[i] = new LaolaVersionObject(jsonArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			this.listener.onVersionsFetched(versionObjects);
		} else {
			this.listener.onException(this.exception);
		}

		super.onPostExecute(jsonArray);
	}

	/**
	 * Both callbacks run on the main thread, since onPostExecute calls them.
	 */
	public static interface IOnVersionsFetchedListener {
		public void onVersionsFetched(LaolaVersionObject[] versionObjects);

		public void onException(final Exception e);

	}
}
