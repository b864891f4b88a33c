/*
 * Delivers a fetched string to the listener together with the URL it came from.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.string;

import com.android.volley.Response;

public class LaolaStringResponseListener implements Response.Listener<String> {

	private String url = null;
	private ILaolaStringFetchingListener listener = null;
	
	public LaolaStringResponseListener(String url, ILaolaStringFetchingListener listener) {
		this.url = url;
		this.listener = listener;
	}
	
	@Override
	public void onResponse(String response) {
		// If either the listener or the URL is null, the response is dropped without any notice.
		if (listener!=null && url!=null) {
			listener.onStringFetchingFinished(url, response);
		}
	}

}
