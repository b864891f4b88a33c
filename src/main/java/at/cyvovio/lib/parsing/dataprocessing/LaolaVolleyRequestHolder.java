/*
 * Pairs a queued Volley request with a TYPE_* tag from the processor; processQueue submits the
 * request field.
 */
package at.cyvovio.lib.parsing.dataprocessing;

import com.android.volley.Request;

public class LaolaVolleyRequestHolder {
	
	public int type = 0;
	public Request<?> request;
	
	public LaolaVolleyRequestHolder(int type, Request<?> request) {
		super();
		this.type = type;
		this.request = request;
	}

}
