package at.elralix.connection;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A blocking GET that sends the app's user agent and keeps the response body.
 */
public class LaolaURLConnection {

	private Context context;
	private String responseString;

	public LaolaURLConnection(Context context) {
		this.context = context;
	}

	/**
	 * Performs the GET and reads the whole body. Must not run on the main thread.
	 *
	 * @return this connection, whose getResponseString() holds the body
	 * @throws IOException on a network error or an HTTP error status
	 */
	public LaolaURLConnection openConnection(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestProperty("User-Agent", LaolaUserAgent.getUserAgent(context));
			int responseCode = connection.getResponseCode();
			if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
				throw new IOException("HTTP " + responseCode + " for " + url);
			}

			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int read; (read = in.read(buffer)) != -1; ) {
					body.write(buffer, 0, read);
				}
				responseString = body.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
		return this;
	}

	public String getResponseString() {
		return responseString;
	}
}
