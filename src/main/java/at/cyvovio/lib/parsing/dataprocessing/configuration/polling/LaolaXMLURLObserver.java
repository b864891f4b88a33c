/*
 * Polls a URL for XML inside the base observer's timed loop. The constructor creates one XML event
 * handler from the handler name, URL and extras, and keeps the given parse listener. Each poll
 * queues an XML request carrying both, and the base loop then processes the queue.
 */
package at.cyvovio.lib.parsing.dataprocessing.configuration.polling;

import android.content.Context;
import android.os.Handler;

import at.cyvovio.lib.parsing.dataprocessing.configuration.LaolaConfigurationManager;
import at.cyvovio.lib.parsing.dataprocessing.configuration.requests.LaolaParsingRequest;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.ILaolaXMLParseListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandlerFactory;

public class LaolaXMLURLObserver extends LaolaURLObserver {

	private ILaolaXMLParseListener listener=null;
	private LaolaXMLParserEventHandler xmlHandler=null;
	
	public LaolaXMLURLObserver(Context ctx, LaolaParsingRequest request, String handlerName, Handler handler, ILaolaXMLParseListener listener,  LaolaConfigurationManager configManager) {
		super(ctx, request, handler, configManager);

		// One handler per observer, reused by every queued request.
		xmlHandler=LaolaXMLParserEventHandlerFactory.newInstance(ctx, handlerName, request.getUrl(), request.getExtras());
		this.listener=listener;
	}

	@Override
	public void addRequest() {
		// Unlike the JSON observer, this passes the URL as well as the handler. Body and content
		// type come from the extras keys and are null when there are no extras.
		getConfigManager().getProcessor().addXMLRequest(getRequest().getMethod(), getRequest().getUrl(), getRequest().getHeaders(), getRequest().getRequestBody(), getRequest().getRequestBodyContentType(), xmlHandler, listener, getRequest().getEncoding(), getRequest().getTimeout());
	}

}
