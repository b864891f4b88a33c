package at.cyvovio.lib.parsing.dataprocessing.configuration.requests;

import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import com.android.volley.Request;

import java.util.Map;

/**
 * Configuration of a request to be sent to the server with an interval of interval
 *
 */
public class LaolaXMLParsingRequest extends LaolaParsingRequest{

	/**
	 * Stored as given, without a null check.
	 */
	private LaolaXMLParserEventHandler handler=null;
	
	/**
	 * sets XML specific parsing information configuration and calls super method afterwards
	 * @param method: the request method
	 * @param handler: the XML handler used for this request
	 * @param url: the url to identify the request
	 * @param interval: polling interval of the request in seconds
	 * @param encoding: the encoding of the request
	 * @param informInterval: the information interval in milliseconds
	 * @param timeout: the timeout specification
	 * @param headers: a map of headers
	 * @param extras: extra information saved for later usage
	 */
	public LaolaXMLParsingRequest(int method, LaolaXMLParserEventHandler handler, String url, int interval, String encoding, int informInterval, int timeout, Map<String,String> headers, Map<String,String> extras){
		// interval is in seconds and informInterval in milliseconds. With 5 s and 2000 ms,
		// an observer clamps the fourth step from 6000 to 5000 and requests every 8000 ms.
		super(method, url, interval, encoding, informInterval, timeout, headers, extras);
		
		this.handler=handler;
	}
	
	/**
	 * sets XML specific parsing information configuration and calls super method afterwards
	 * @param handler: the XML handler used for this request
	 * @param url: the url to identify the request
	 * @param interval: polling interval of the request in seconds
	 * @param encoding: the encoding of the request
	 * @param informInterval: the information interval in milliseconds
	 * @param timeout: the timeout specification
	 * @param headers: a map of headers
	 * @param extras: extra information saved for later usage
	 */
	public LaolaXMLParsingRequest(LaolaXMLParserEventHandler handler, String url, int interval, String encoding, int informInterval, int timeout, Map<String,String> headers, Map<String,String> extras){
		// Uses GET, the same default the base class uses.
		this(Request.Method.GET, handler, url, interval, encoding, informInterval, timeout, headers, extras);
	}

	/**
	 * sets XML specific parsing information configuration and calls super method afterwards
	 * @param handler: the XML handler used for this request
	 * @param url: the url to identify the request
	 * @param interval: polling interval of the request in seconds
	 * @param encoding: the encoding of the request
	 * @param informInterval: the information interval in milliseconds
	 * @param timeout: the timeout specification
	 * @param extras: extra information saved for later usage
	 */
	public LaolaXMLParsingRequest(LaolaXMLParserEventHandler handler, String url, int interval, String encoding, int informInterval, int timeout, Map<String,String> extras){
		// With no headers, null is passed on and the base class stores it unchanged.
		this(handler, url, interval, encoding, informInterval, timeout, null, extras);
	}
	
	/**
	 * Returns the handler given at construction; nothing in this class replaces it.
	 */
	public LaolaXMLParserEventHandler getHandler() {
		return handler;
	}

}
