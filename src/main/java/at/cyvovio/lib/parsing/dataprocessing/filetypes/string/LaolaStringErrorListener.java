/*
 * Forwards a Volley error to the string fetching listener together with the request URL, after
 * printing the stack trace.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.string;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LaolaStringErrorListener implements Response.ErrorListener {

	String url = null;
	ILaolaStringFetchingListener listener = null;
	
	public LaolaStringErrorListener(String url, ILaolaStringFetchingListener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void onErrorResponse(VolleyError e) {
		e.printStackTrace();
		this.listener.onStringFetchingError(e, url);
	}

}
