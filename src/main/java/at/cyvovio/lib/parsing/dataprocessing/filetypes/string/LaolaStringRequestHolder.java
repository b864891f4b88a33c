/*
 * Holder for a string request and its type that adds nothing to the parent holder.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.string;

import at.cyvovio.lib.parsing.dataprocessing.LaolaVolleyRequestHolder;

import com.android.volley.Request;

public class LaolaStringRequestHolder extends LaolaVolleyRequestHolder {

	public LaolaStringRequestHolder(int type, Request<?> request) {
		super(type, request);
	}
}
