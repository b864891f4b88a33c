/*
 * Polls a URL for JSON inside the base observer's timed loop. The constructor builds one parser
 * event handler from the handler name, URL and extras. Each poll queues a JSON request that reuses
 * it, and the base run loop then processes the queue.
 */
package at.cyvovio.lib.parsing.dataprocessing.configuration.polling;

import android.content.Context;
import android.os.Handler;

import at.cyvovio.lib.parsing.dataprocessing.configuration.LaolaConfigurationManager;
import at.cyvovio.lib.parsing.dataprocessing.configuration.requests.LaolaParsingRequest;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandlerFactory;

public class LaolaJSONURLObserver extends LaolaURLObserver {

	/**
	 * Created once per observer, so every queued request is given this same instance.
	 */
	private LaolaJSONParserEventHandler jsonHandler=null;
	
	public LaolaJSONURLObserver(Context ctx, LaolaParsingRequest request, String handlerName, Handler handler, LaolaConfigurationManager configManager) {
		super(ctx, request, handler, configManager);
		
		// getRequest() and getConfigManager() already return the constructor arguments here,
		// because super has stored them.
		jsonHandler=LaolaJSONParserEventHandlerFactory.newInstance(ctx, getConfigManager(), handlerName, getRequest().getUrl(), getRequest().getExtras());
	}

	@Override
	public void addRequest() {
		// Body and content type come from the request's extras and are null when it has none.
		getConfigManager().getProcessor().addJsonObjectRequest(getRequest().getMethod(), jsonHandler, getRequest().getHeaders(), getRequest().getRequestBody(), getRequest().getRequestBodyContentType(), getRequest().getEncoding(), getRequest().getTimeout());
	}

}
