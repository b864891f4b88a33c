/*
 * Polls a URL as plain text. On each poll the base run loop calls addRequest, which queues a
 * string request built from the stored request fields and the configuration manager, and then the
 * base loop processes the queue.
 */
package at.cyvovio.lib.parsing.dataprocessing.configuration.polling;

import android.content.Context;
import android.os.Handler;

import at.cyvovio.lib.parsing.dataprocessing.configuration.LaolaConfigurationManager;
import at.cyvovio.lib.parsing.dataprocessing.configuration.requests.LaolaParsingRequest;

public class LaolaStringURLObserver extends LaolaURLObserver {

	public LaolaStringURLObserver(Context ctx, LaolaParsingRequest request, Handler handler, LaolaConfigurationManager configManager) {
		super(ctx, request, handler, configManager);
	}

	@Override
	public void addRequest() {
		// Nothing is kept per observer; each argument is read from the request again on every
		// poll.
		getConfigManager().getProcessor().addStringRequest(getRequest().getMethod(), getRequest().getUrl(), getRequest().getHeaders(), getRequest().getRequestBody(), getRequest().getRequestBodyContentType(), getConfigManager(), getRequest().getEncoding(), getRequest().getTimeout());
	}

}
