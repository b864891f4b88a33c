package at.cyvovio.lib.parsing.dataprocessing.configuration.requests;

import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.android.volley.Request;

import java.util.Map;

/**
 * Configuration of a request to be sent to the server with an interval of interval
 *
 */
public class LaolaJSONParsingRequest extends LaolaParsingRequest{
	
	private LaolaJSONParserEventHandler handler=null;

	/**
	 * sets JSON specific parsing information configuration and calls super method afterwards
	 * @param method: the request method
	 * @param handler: the JSON handler used for this request
	 * @param interval: polling interval of the request in seconds
	 * @param url: the url to identify the request
	 * @param encoding: the encoding of the request
	 * @param informInterval: the information interval in milliseconds
	 * @param timeout: the timeout specification
	 * @param headers: a map of headers
	 * @param extras: extra information saved for later usage
	 */
	public LaolaJSONParsingRequest(int method, LaolaJSONParserEventHandler handler, String url, int interval, String encoding, int informInterval, int timeout, Map<String,String> headers, Map<String,String> extras){
		// interval is in seconds and informInterval in milliseconds. With 10 s and 2500 ms
		// an observer reports 2500, 5000, 7500 and 10000, and its requests fall 10000 ms apart.
		super(method, url, interval, encoding, informInterval, timeout, headers, extras);
		
		// Stored as given, without a null check.
		this.handler=handler;
	}
	
	/**
	 * sets JSON specific parsing information configuration and calls super method afterwards
	 * @param handler: the JSON handler used for this request
	 * @param url: the url to identify the request
	 * @param interval: polling interval of the request in seconds
	 * @param encoding: the encoding of the request
	 * @param informInterval: the information interval in milliseconds
	 * @param timeout: the timeout specification
	 * @param headers: a map of headers
	 * @param extras: extra information saved for later usage
	 */
	public LaolaJSONParsingRequest(LaolaJSONParserEventHandler handler, String url, int interval, String encoding, int informInterval, int timeout, Map<String,String> headers, Map<String,String> extras){
		// Uses GET, the same default the base class uses for its shorter constructors.
		this(Request.Method.GET, handler, url, interval, encoding, informInterval, timeout, headers, extras);
	}

	/**
	 * sets JSON specific parsing information configuration and calls super method afterwards
	 * @param handler: the JSON handler used for this request
	 * @param url: the url to identify the request
	 * @param interval: polling interval of the request in seconds
	 * @param encoding: the encoding of the request
	 * @param informInterval: the information interval in milliseconds
	 * @param timeout: the timeout specification
	 * @param extras: extra information saved for later usage
	 */
	public LaolaJSONParsingRequest(LaolaJSONParserEventHandler handler, String url, int interval, String encoding, int informInterval, int timeout, Map<String,String> extras){
		// With no headers, null is passed on and the base class stores it unchanged.
		this(handler, url, interval, encoding, informInterval, timeout, null, extras);
	}
	
	/**
	 * sets JSON specific parsing information configuration and calls super method afterwards
	 * @param handler: the JSON handler used for this request
	 * @param url: the url to identify the request
	 * @param interval: polling interval of the request in seconds
	 * @param encoding: the encoding of the request
	 * @param informInterval: the information interval in milliseconds
	 * @param timeout: the timeout specification
	 */
	public LaolaJSONParsingRequest(LaolaJSONParserEventHandler handler, String url, int interval, String encoding, int informInterval, int timeout){
		// Neither headers nor extras are set, so getRequestBody() and getRequestBodyContentType()
		// return null until setExtras is called.
		this(handler, url, interval, encoding, informInterval, timeout, null, null);
	}
	
	/**
	 * Returns the handler given at construction; nothing in this class replaces it.
	 */
	public LaolaJSONParserEventHandler getHandler() {
		return handler;
	}

}
