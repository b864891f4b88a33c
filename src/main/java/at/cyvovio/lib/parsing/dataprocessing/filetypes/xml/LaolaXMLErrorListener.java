/*
 * Volley error callback that prints the stack trace and then hands the request error, with its
 * handler, to the same listener error method that parse failures use.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LaolaXMLErrorListener implements Response.ErrorListener {

	LaolaXMLParserEventHandler handler = null;
	ILaolaXMLParseListener listener = null;
	public LaolaXMLErrorListener(LaolaXMLParserEventHandler handler, ILaolaXMLParseListener listener) {
		this.handler = handler;
		this.listener=listener;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		listener.onXMLParsingError(error, handler);
	}

}
