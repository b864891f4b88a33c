/*
 * Base for parsing handlers, holding the context, source url and extra values they are built with;
 * the processor keys JSON requests by getUrl.
 */
package at.cyvovio.lib.parsing.dataprocessing;

import android.content.Context;
import android.os.Bundle;

public class LaolaParserEventHandler {
	private Context context = null;
	private String url = null;
	private Bundle extras = null;

	public LaolaParserEventHandler(Context context, String url, Bundle extras) {
		super();
		this.context = context;
		this.url = url;
		this.extras = extras;
	}

	protected Context getContext() {
		return context;
	}

	public String getUrl() {
		return url;
	}

	protected Bundle getExtras() {
		return extras;
	}

}
