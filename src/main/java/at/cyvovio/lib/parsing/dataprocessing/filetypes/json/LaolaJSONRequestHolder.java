/*
 * Pairs a Volley request and its type, both kept by the parent holder, with the JSON event handler
 * that will process the response.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.json;

import at.cyvovio.lib.parsing.dataprocessing.LaolaVolleyRequestHolder;

import com.android.volley.Request;

public class LaolaJSONRequestHolder extends LaolaVolleyRequestHolder {

	public LaolaJSONParserEventHandler handler = null;
	
	public LaolaJSONRequestHolder(int type, Request<?> request, LaolaJSONParserEventHandler handler) {
		super(type, request);
		this.handler = handler;
	}
}
