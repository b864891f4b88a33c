/*
 * On a successful JSON response, looks up the holder registered under this URL in the shared map.
 * It passes the parsed root to that holder's handler and then removes the entry.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.json;

import at.cyvovio.lib.parsing.dataprocessing.LaolaVolleyRequestHolder;

import com.android.volley.Response;

import java.util.HashMap;

public class LaolaJSONResponseListener implements Response.Listener<Object> {

	private String url;
	private HashMap<String, LaolaVolleyRequestHolder> resultMap;
	
	public LaolaJSONResponseListener(String url, HashMap<String,LaolaVolleyRequestHolder> resultMap) {
		this.url = url;
		this.resultMap = resultMap;
	}
	
	@Override
	public void onResponse(Object obj) {
		// A response whose URL is no longer in the map is dropped with no callback. The cast below
		// expects the entry to be a JSON holder.
		if (resultMap.containsKey(url)) {
			LaolaJSONParser.parse(obj, ((LaolaJSONRequestHolder)resultMap.get(url)).handler);
			resultMap.remove(url);
		}
	}

}
