package at.elralix.misc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class LaolaUtils {

	/**
	 * The application context given by LaolaApp, asked by isConnected().
	 */
	private static Context connectionContext;

	public static void setConnectionSettings(Context ctx) {
		connectionContext = ctx.getApplicationContext();
	}

	/**
	 * Whether the device has a connected network now.
	 */
	public static boolean isConnected() {
		return isNetworkAvailable(connectionContext);
	}

	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Asks the server for the Last-Modified time of the url with a HEAD request. Blocks, so it must
	 * not run on the main thread.
	 *
	 * @return the time in milliseconds, or -1 when the server gives none, answers an error or does
	 *         not answer within timeoutMs
	 */
	public static long getLastModifiedTimestamp(String url, int timeoutMs) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				connection.setRequestMethod("HEAD");
				connection.setConnectTimeout(timeoutMs);
				connection.setReadTimeout(timeoutMs);
				if (connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
					return -1;
				}
				long lastModified = connection.getLastModified();
				return lastModified == 0 ? -1 : lastModified;
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}
}
