package at.cyvovio.lib.parsing.dataprocessing.configuration.requests;

import com.android.volley.Request;

import java.util.Map;

/**
 * Adds only constructors. All of them end in the eight-argument one, which stores everything in
 * the base class.
 */
public class LaolaStringParsingRequest extends LaolaParsingRequest {

	/**
	 * Constructs a request to be sent to the server with an interval of interval in seconds containing all available parsers to process the response and an informInterval in milliseconds to define the time inbetween two informing calls to the registered listeners; it can be passed a timeout setting for the request (in ms as for volley), a map of headers that should be sent along the request and a map of extras that is passed to the parser and can be used to carry additional request body information without having those with the actual parsers
	 * @param method: the request method
	 * @param url: the actual url that has to be polled
	 * @param interval: the interval in seconds(!) to be used as request sending frequency
	 * @param encoding: the encoding for the received content
	 * @param informInterval: the interval in milliseconds for the informing calls to the listeners; note that this should evenly divide the request interval; 0 disables informing
	 * @param timeout: the timeout value to be passed to http client
	 * @param headers: a map with the headers to be passed to the http client; can be null if no headers are to be sent
	 * @param extras: a map with the extra informations to be passed to the parser; can be null if no extras are passed
	 */
	public LaolaStringParsingRequest(int method, String url, int interval, String encoding, int informInterval, int timeout, Map<String,String> headers, Map<String,String> extras) {
		// Every other constructor ends here, so this is the only place where method, url,
		// intervals, timeout and maps are set.
		super(method, url, interval, encoding, informInterval, timeout, headers, extras);
	}

	/**
	 * Constructs a request to be sent to the server with an interval of interval in seconds containing all available parsers to process the response and an informInterval in milliseconds to define the time inbetween two informing calls to the registered listeners; it can be passed a timeout setting for the request (in ms as for volley), a map of headers that should be sent along the request and a map of extras that is passed to the parser and can be used to carry additional request body information without having those with the actual parsers; defaults to a GET request
	 * @param url: the actual url that has to be polled
	 * @param interval: the interval in seconds(!) to be used as request sending frequency
	 * @param encoding: the encoding for the received content
	 * @param informInterval: the interval in milliseconds for the informing calls to the listeners; note that this should evenly divide the request interval; 0 disables informing
	 * @param timeout: the timeout value to be passed to http client
	 * @param headers: a map with the headers to be passed to the http client; can be null if no headers are to be sent
	 * @param extras: a map with the extra informations to be passed to the parser; can be null if no extras are passed
	 */
	public LaolaStringParsingRequest(String url, int interval, String encoding, int informInterval, int timeout, Map<String,String> headers, Map<String,String> extras) {
		// Uses GET, matching the shorter constructors of the base class.
		this(Request.Method.GET, url, interval, encoding, informInterval, timeout, headers, extras);
	}

	/**
	 * Constructs a request to be sent to the server with an interval of interval in seconds containing all available parsers to process the response and an informInterval in milliseconds to define the time inbetween two informing calls to the registered listeners; it can be passed a timeout setting for the request (in ms as for volley) and a map of extras that is passed to the parser and can be used to carry additional request body information without having those with the actual parsers; defaults to a GET request
	 * @param url: the actual url that has to be polled
	 * @param interval: the interval in seconds(!) to be used as request sending frequency
	 * @param encoding: the encoding for the received content
	 * @param informInterval: the interval in milliseconds for the informing calls to the listeners; note that this should evenly divide the request interval; 0 disables informing
	 * @param timeout: the timeout value to be passed to http client
	 * @param extras: the map with the extra informations to be passed to the parser; can be null if no extras are passed
	 */
	public LaolaStringParsingRequest(String url, int interval, String encoding, int informInterval, int timeout, Map<String,String> extras) {
		// Headers are null. This chains through the seven-argument constructor and then the
		// eight-argument one.
		this(url, interval, encoding, informInterval, timeout, null, extras);
	}

	/**
	 * Constructs a request to be sent to the server with an interval of interval in seconds containing all available parsers to process the response and an informInterval in milliseconds to define the time inbetween two informing calls to the registered listeners; it can be passed a timeout setting for the request (in ms as for volley); no headers and no extras are set; defaults to a GET request
	 * @param url: the actual url that has to be polled
	 * @param interval: the interval in seconds(!) to be used as request sending frequency
	 * @param encoding: the encoding for the received content
	 * @param informInterval: the interval in milliseconds for the informing calls to the listeners; note that this should evenly divide the request interval; 0 disables informing
	 * @param timeout: the timeout value to be passed to http client
	 */
	public LaolaStringParsingRequest(String url, int interval, String encoding, int informInterval, int timeout) {
		// Headers and extras are null, so no body or content type can be read until setExtras
		// supplies them. With interval 30 and informInterval 5000, an observer requests every
		// 30000 ms.
		this(url, interval, encoding, informInterval, timeout, null, null);
	}

}
