package at.cyvovio.lib.parsing.dataprocessing.configuration.requests;

import at.cyvovio.lib.parsing.dataprocessing.configuration.LaolaParsingConfiguration;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.Map;

/**
 * Configuration of a request to be sent to the server with an interval of interval
 *
 */
public abstract class LaolaParsingRequest {
	
	/**
	 * Starts empty. setConfigs may replace the list, but observers iterate it when they are built,
	 * so it must not be null by then.
	 */
	private ArrayList<LaolaParsingConfiguration> configs=null;
	private String url=null;
	private String encoding=null;
	/**
	 * Observers set this back to false before every poll.
	 */
	private boolean alreadyParsed=false;
	private int interval=0;
	private int informInterval=0;
	private int timeout=0;
	private Map<String,String> extras=null;
	private Map<String,String> headers=null;
	private int method=0;
	
	//extra keys
	public static final String EXTRA_KEY_BODY="body";
	/**
	 * Extras keys read by getRequestBody() and getRequestBodyContentType(). Renaming either
	 * changes which entry is passed on as the body or its content type.
	 */
	public static final String EXTRA_KEY_BODY_CONTENT_TYPE="contentType";
	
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
	public LaolaParsingRequest(int method, String url, int interval, String encoding, int informInterval, int timeout, Map<String,String> headers, Map<String,String> extras){
		configs=new ArrayList<LaolaParsingConfiguration>();
		this.url=url;
		// Kept in seconds; only observers convert it to milliseconds. informInterval is already in
		// milliseconds. With interval 60 and informInterval 15000, an observer reports four times
		// and requests every 60000 ms.
		this.interval=interval;
		this.encoding=encoding;
		this.informInterval=informInterval;
		this.timeout=timeout;
		alreadyParsed=false;
		// Both maps are kept by reference. Changes the caller makes later show up in the next
		// poll, since observers read them on every request.
		this.headers=headers;
		this.extras=extras;
		this.method=method;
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
	public LaolaParsingRequest(String url, int interval, String encoding, int informInterval, int timeout, Map<String,String> headers, Map<String,String> extras){
		// Uses GET; headers and extras pass through unchanged.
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
	public LaolaParsingRequest(String url, int interval, String encoding, int informInterval, int timeout, Map<String,String> extras){
		// Headers are null, so no headers are sent.
		this(Request.Method.GET, url, interval, encoding, informInterval, timeout, null, extras);
	}
	
	/**
	 * adds a configuration to the request
	 * @param config: the configuration to add
	 */
	public void addConfig(LaolaParsingConfiguration config){
		// No duplicate or null check. The same config added twice receives two progress calls per
		// tick. Only observers built after this call see the config.
		configs.add(config);
	}

	public String getUrl() {
		return url;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public ArrayList<LaolaParsingConfiguration> getConfigs() {
		return configs;
	}

	public void setParsed(boolean alreadyParsed) {
		this.alreadyParsed = alreadyParsed;
	}
	
	public boolean isParsed(){
		return alreadyParsed;
	}

	public int getInterval() {
		return interval;
	}

	/**
	 * Has no effect on an observer built earlier, since the observer converts the interval once.
	 */
	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getInformInterval() {
		return informInterval;
	}

	public void setInformInterval(int informInterval) {
		this.informInterval = informInterval;
	}

	public void setConfigs(ArrayList<LaolaParsingConfiguration> configs) {
		this.configs = configs;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public Map<String, String> getExtras() {
		return extras;
	}

	public void setExtras(Map<String, String> extras) {
		this.extras = extras;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public int getMethod() {
		return method;
	}
	
	public String getRequestBody(){
		// Null when there are no extras or no entry under the body key.
		return extras!=null?extras.get(EXTRA_KEY_BODY):null;
	}
	
	public String getRequestBodyContentType(){
		// Null when there are no extras or no entry under the content type key.
		return extras!=null?extras.get(EXTRA_KEY_BODY_CONTENT_TYPE):null;
	}

}
