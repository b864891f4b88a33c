/*
 * Pairs a queued Volley request and its type with the XML event handler that gets the parsed
 * response.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.xml;

import at.cyvovio.lib.parsing.dataprocessing.LaolaVolleyRequestHolder;

import com.android.volley.Request;

public class LaolaXMLRequestHolder extends LaolaVolleyRequestHolder {

	public LaolaXMLParserEventHandler handler = null;

	public LaolaXMLRequestHolder(int type, Request<?> request, LaolaXMLParserEventHandler handler) {
		super(type, request);
		this.handler = handler;
	}

}
