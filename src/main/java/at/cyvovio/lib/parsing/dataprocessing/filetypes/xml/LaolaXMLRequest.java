/*
 * Adds no behaviour of its own: both constructors pass every argument, including the response
 * encoding, unchanged to the string request base class.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.xml;

import at.cyvovio.lib.parsing.dataprocessing.filetypes.string.LaolaStringRequest;

import com.android.volley.Response;

public class LaolaXMLRequest extends LaolaStringRequest {

	public LaolaXMLRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String encoding) {
		super(url, listener, errorListener, encoding);
	}

	public LaolaXMLRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String encoding) {
		super(method, url, listener, errorListener, encoding);
	}

}
