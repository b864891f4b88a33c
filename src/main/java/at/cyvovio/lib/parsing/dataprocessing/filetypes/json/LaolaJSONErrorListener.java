/*
 * Adapts a Volley error callback to the JSON parse listener: it prints the stack trace, then
 * reports the error along with the URL given at construction.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.json;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LaolaJSONErrorListener implements Response.ErrorListener {
	
	String url = null;
	ILaolaJSONParseListener listener = null;
	
	public LaolaJSONErrorListener(String url, ILaolaJSONParseListener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void onErrorResponse(VolleyError e) {
		e.printStackTrace();
		listener.onJSONParsingError(e, url);
	}
}
