/*
 * Stages HTTP requests for XML, plain string or JSON responses and sends them through one Volley
 * queue. The add methods only build a request, apply an optional timeout, headers and body, wrap
 * it in a typed holder and store it in requestmap under its url; nothing is sent until
 * processQueue moves every staged holder onto the queue and into resultmap under the same key. XML
 * and JSON response listeners get resultmap, which is where the holder sits once processQueue has
 * run. The FromSettings variants read the url from configuration and stage nothing when it is
 * missing or empty.
 */
package at.cyvovio.lib.parsing.dataprocessing;

import android.content.Context;

import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.LaolaJSONErrorListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.LaolaJSONRequest;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.LaolaJSONRequestHolder;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.LaolaJSONResponseListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.string.ILaolaStringFetchingListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.string.LaolaStringErrorListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.string.LaolaStringRequest;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.string.LaolaStringRequestHolder;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.string.LaolaStringResponseListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.ILaolaXMLParseListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLErrorListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLRequest;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLRequestHolder;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLStringResponseListener;
import at.cyvovio.lib.settings.LaolaConfigSettings;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LaolaVolleyDataProcessor {
	
	
	/**
	 * Type tags stored in each holder so the result side can tell which kind of request it came
	 * from.
	 */
	public static final int TYPE_XML = 1;
	public static final int TYPE_JSON = 2;
	public static final int TYPE_STRING = 3;
	
	/**
	 * Created in the constructor and shared by all requests and cache operations.
	 */
	private RequestQueue queue = null;
	/**
	 * Staged requests keyed by url; adding a second request for the same url before processQueue
	 * replaces the first one.
	 */
	private HashMap<String, LaolaVolleyRequestHolder> requestmap;
	/**
	 * Requests already handed to Volley, keyed by url; filled by processQueue and emptied by
	 * clearQueue.
	 */
	private HashMap<String, LaolaVolleyRequestHolder> resultmap;
	private Context ctx = null;

	public LaolaVolleyDataProcessor(Context ctx) {
		
		queue = Volley.newRequestQueue(ctx);

		requestmap = new HashMap<String, LaolaVolleyRequestHolder>();
		resultmap = new HashMap<String, LaolaVolleyRequestHolder>();

		this.ctx = ctx;

	}
	
	public void clearVolleyCache() {
		
		if (queue != null) {
			// Drops every cached response, not just those from this processor's requests.
			queue.getCache().clear();
		}
		
	}
	
	
	public void invalidateCacheEntry(String url) {
			
		if (queue != null) {
			// With fullExpire true the entry counts as fully expired, so the next request for this
			// url goes to the network.
			queue.getCache().invalidate(url, true);
		}
		
	}
	
	public void clearCacheEntry(String url) {
		
		if (queue != null) {
			// Unlike invalidateCacheEntry, this deletes the entry outright.
			queue.getCache().remove(url);
		}
		
	}
	
	// *************************** XML - Methods ***************************
	
	public void addXMLRequest(String url,
			LaolaXMLParserEventHandler handler,
			ILaolaXMLParseListener listener, String encoding, int timeout) {

		// The overloads narrow down in steps: no encoding means UTF-8, no timeout means 0 (keep
		// Volley's default policy), no headers means null.
		addXMLRequest(url, null, handler, listener, encoding, timeout);

	}
	
	public void addXMLRequest(String url,
			LaolaXMLParserEventHandler handler,
			ILaolaXMLParseListener listener, String encoding) {

		addXMLRequest(url, handler, listener, encoding, 0);

	}
	
	public void addXMLRequest(String url,
			LaolaXMLParserEventHandler handler,
			ILaolaXMLParseListener listener) {

		addXMLRequest(url, handler, listener, "UTF-8");

	}
	
	public void addXMLRequest(String url,
			Map<String, String> headers,
			LaolaXMLParserEventHandler handler,
			ILaolaXMLParseListener listener, String encoding, int timeout) {
		
		// Shorthand overload: always a GET with no body and no content type.
		addXMLRequest(Request.Method.GET, url, headers, null, null, handler, listener, encoding, timeout);
		
	}
	
	/**
	 * Full XML variant: only this overload accepts a method, a body and a content type.
	 */
	public void addXMLRequest(int method,
			String url,
			Map<String, String> headers,
			String requestBody,
			String requestBodyContentType,
			LaolaXMLParserEventHandler handler,
			ILaolaXMLParseListener listener, String encoding, int timeout) {
		
		LaolaXMLRequest request;
		
		//pass the method on if it is not GET
		if(method != Request.Method.GET) {
			// Only non-GET methods use the constructor that takes a method; GET relies on the
			// plain url constructor.
			request = new LaolaXMLRequest(method, url, 
				new LaolaXMLStringResponseListener(url, listener, this.resultmap), 
				new LaolaXMLErrorListener(handler, listener), encoding);
		}
		else {
			request = new LaolaXMLRequest(url, new LaolaXMLStringResponseListener(url, listener, this.resultmap), 
					new LaolaXMLErrorListener(handler, listener), encoding);
		}
        
		// timeout is in milliseconds; zero or negative leaves the request's default retry policy
		// in place.
		if (timeout > 0) {
			
			//timeout - max num of retries (0 = no retry) - backoff (1 = no modification) 
			DefaultRetryPolicy newPolicy = new DefaultRetryPolicy(timeout, 1, 1);
			request.setRetryPolicy(newPolicy);

		}
		
		// Null headers are skipped here, so shorthand callers can pass null.
		if (headers != null) {
			request.setExtraHeaders(headers);
		}
		
		//set request body
		if (requestBody != null) {
			// The body is always encoded as UTF-8, independent of the response encoding argument.
			byte[] byteEncodedBody = requestBody.getBytes(Charset.forName("UTF-8"));
			request.setRequestBody(byteEncodedBody);
		}

		//set request body content type 
		if (requestBodyContentType != null) {
			request.setBodyContentType(requestBodyContentType);
		}
		
		
        LaolaXMLRequestHolder req = new LaolaXMLRequestHolder(LaolaVolleyDataProcessor.TYPE_XML, request, handler);
        // Keyed by the url given here, the same key the response listener was built with.
        this.requestmap.put(url, req);
		

	}
	
	public void addXMLRequestFromSettings(String settingsKey, String settingsPrefix, 
			LaolaXMLParserEventHandler handler,
			ILaolaXMLParseListener listener, String encoding, int timeout) {

	// The url comes from configuration instead of the caller; these variants always use GET and
	// send no headers or body.
	final String configString = LaolaConfigSettings.getConfigValue(ctx, settingsKey, settingsPrefix);
	// A missing or empty setting means nothing is staged and no listener is ever called.
	if (configString !=null && !configString.equals("")) {
		LaolaXMLRequest request = new LaolaXMLRequest(configString, 
				new LaolaXMLStringResponseListener(configString, listener, this.resultmap), 
				new LaolaXMLErrorListener(handler, listener), 
				encoding);
		
		if (timeout > 0) {
			
			//timeout - max num of retries (0 = no retry) - backoff (1 = no modification) 
			DefaultRetryPolicy newPolicy = new DefaultRetryPolicy(timeout, 1, 1.0f);
			request.setRetryPolicy(newPolicy);
			
		}

		
        LaolaXMLRequestHolder req = new LaolaXMLRequestHolder(LaolaVolleyDataProcessor.TYPE_XML, request, handler);
        // Keyed by the configured url so it matches the key the response listener holds.
        this.requestmap.put(configString, req);
		
	}
	
	}
	
	public void addXMLRequestFromSettings(String settingsKey, String settingsPrefix, 
			LaolaXMLParserEventHandler handler,
			ILaolaXMLParseListener listener, String encoding) {
		
		// Passes 0 as timeout, keeping Volley's default retry policy.
		this.addXMLRequestFromSettings(settingsKey, settingsPrefix, handler, listener, encoding, 0);
	
	}
	
	
	
	// *************************** String - Methods ***************************
			
	public void addStringRequest(String url, Map<String, String> headers,
			ILaolaStringFetchingListener listener, String encoding, int timeout) {
		
		// Shorthand overload: GET with no body and no content type.
		addStringRequest(Request.Method.GET, url, headers, null, null, listener, encoding, timeout);
		
	}
	
	public void addStringRequest(int method,
			String url,
			Map<String, String> headers,
			String requestBody,
			String requestBodyContentType,
			ILaolaStringFetchingListener listener, String encoding, int timeout) {
		
		LaolaStringRequest request;
		
		//pass the method on if it is not GET
		if(method != Request.Method.GET) {
			request = new LaolaStringRequest(method, url, 
				new LaolaStringResponseListener(url, listener), 
				new LaolaStringErrorListener(url, listener), encoding);
		}
		else {
			request = new LaolaStringRequest(url, new LaolaStringResponseListener(url, listener), 
					new LaolaStringErrorListener(url, listener), encoding);
		}
        
		if (timeout > 0) {
			
			//timeout - max num of retries (0 = no retry) - backoff (1 = no modification) 
			DefaultRetryPolicy newPolicy = new DefaultRetryPolicy(timeout, 1, 1);
			request.setRetryPolicy(newPolicy);

		}
		
		if (headers != null) {
			request.setExtraHeaders(headers);
		}
		
		//set request body
		if (requestBody != null) {
			request.setRequestBody(requestBody.getBytes());
		}

		//set request body content type 
		if (requestBodyContentType != null) {
			request.setBodyContentType(requestBodyContentType);
		}
		
		
        // String holders carry no handler; results go straight to the listener given to the
        // response listener.
        LaolaStringRequestHolder req = new LaolaStringRequestHolder(TYPE_STRING, request);
        this.requestmap.put(url, req);
		

	}
	
	
	public void addStringRequest(String url, 
			ILaolaStringFetchingListener listener, String encoding, int timeout) {

		// These overloads default to no headers, then timeout 0, then UTF-8 encoding.
		addStringRequest(url, null, listener, encoding, timeout);

	}
	
	public void addStringRequest(String url, 
			ILaolaStringFetchingListener listener, String encoding) {

		addStringRequest(url, listener, encoding, 0);

	}
	
	public void addStringRequest(String url, 
			ILaolaStringFetchingListener listener) {

		addStringRequest(url, listener, "UTF-8");

	}
	
	public void addStringRequestFromSettings(String settingsKey, String settingsPrefix, 
			ILaolaStringFetchingListener listener, String encoding, int timeout) {

		// Same rule as the XML variant: an empty or missing setting stages nothing.
		final String configString = LaolaConfigSettings.getConfigValue(ctx, settingsKey, settingsPrefix);
		if (configString !=null && !configString.equals("")) {
			LaolaStringRequest request = new LaolaStringRequest(configString, 
					new LaolaStringResponseListener(configString, listener), 
					new LaolaStringErrorListener(configString, listener), 
					encoding);
			
			if (timeout > 0) {
				
				//timeout - max num of retries (0 = no retry) - backoff (1 = no modification) 
				DefaultRetryPolicy newPolicy = new DefaultRetryPolicy(timeout, 1, 1.0f);
				request.setRetryPolicy(newPolicy);
				
			}

			
	        LaolaStringRequestHolder req = new LaolaStringRequestHolder(TYPE_STRING, request);
	        this.requestmap.put(configString, req);
			
		}
	}
	
	public void addStringRequestFromSettings(String settingsKey, String settingsPrefix, 
			ILaolaStringFetchingListener listener, String encoding){
		
		this.addStringRequestFromSettings(settingsKey, settingsPrefix, listener, encoding, 0);
		
	}
		
	
	// *************************** JSON- Methods ***************************

	public void addJsonObjectRequest(LaolaJSONParserEventHandler handler, Map<String, String> headers,
			String encoding, int timeout) {

		// GET shorthand; headers are passed through unchanged.
		addJsonObjectRequest(Request.Method.GET, handler, headers, null, null, encoding, timeout);

	}

	public void addJsonObjectRequest(int method,
			LaolaJSONParserEventHandler handler,
			Map<String, String> headers,
			String requestBody,
			String requestBodyContentType, String encoding, int timeout) {

		// The url, the error listener's target and the map key all come from the handler, so its
		// url must be set before this call.
		LaolaJSONRequest request = new LaolaJSONRequest(method, handler.getUrl(), null, 
				new LaolaJSONResponseListener(handler.getUrl(), this.resultmap), 
				new LaolaJSONErrorListener(handler.getUrl(), handler.getListener()), encoding);


		if (timeout > 0) {

			//timeout - max num of retries (0 = no retry) - backoff (1 = no modification) 
			DefaultRetryPolicy newPolicy = new DefaultRetryPolicy(timeout, 1, 1);
			request.setRetryPolicy(newPolicy);

		}

		request.setExtraHeaders(headers);
		
		//set request body
		if (requestBody != null) {
			byte[] byteEncodedBody = requestBody.getBytes(Charset.forName("UTF-8"));
			request.setRequestBody(byteEncodedBody);
		}

		//set request body content type 
		if (requestBodyContentType != null) {
			request.setBodyContentType(requestBodyContentType);
		}


        // The holder keeps the handler so the result side can reach it through resultmap.
        LaolaJSONRequestHolder req = new LaolaJSONRequestHolder(TYPE_JSON, request, handler);
        // A later JSON request for the same handler url before processQueue overwrites this one.
        this.requestmap.put(handler.getUrl(), req);


	}
	
	public void addJsonObjectRequest(LaolaJSONParserEventHandler handler, String encoding, int timeout) {

		addJsonObjectRequest(handler, null, encoding, timeout);

	}
	
	public void addJsonObjectRequest(LaolaJSONParserEventHandler handler, String encoding) {

		addJsonObjectRequest(handler, encoding, 0);

	}
	
	public void addJsonObjectRequest(LaolaJSONParserEventHandler handler) {

		addJsonObjectRequest(handler, "UTF-8");

	}
	
	public void addJsonObjectRequestFromSettings(String settingsKey, String settingsPrefix, 
			LaolaJSONParserEventHandler handler, int timeout, String encoding) {

		final String configString = LaolaConfigSettings.getConfigValue(ctx, settingsKey, settingsPrefix);

		if (configString !=null && !configString.equals("")) {

			// Always GET against the configured url; headers and body are not supported here.
			LaolaJSONRequest request = new LaolaJSONRequest(Request.Method.GET, configString, null, 
					new LaolaJSONResponseListener(configString, resultmap), 
					new LaolaJSONErrorListener(configString, handler.getListener()),
					encoding);

			if (timeout > 0) {

				//timeout - max num of retries (0 = no retry) - backoff (1 = no modification) 
				DefaultRetryPolicy newPolicy = new DefaultRetryPolicy(timeout, 1, 1.0f);
				request.setRetryPolicy(newPolicy);

			}



			LaolaJSONRequestHolder req = new LaolaJSONRequestHolder(LaolaVolleyDataProcessor.TYPE_JSON, request, handler);
			this.requestmap.put(configString, req);

		}

	}
	
	public void addJsonObjectRequestFromSettings(String settingsKey, String settingsPrefix, 
			LaolaJSONParserEventHandler handler) {

		// Note the argument order in the full overload: timeout comes before encoding.
		this.addJsonObjectRequestFromSettings(settingsKey, settingsPrefix, handler, 0, "UTF-8");

	}


	// *************************** Execution of the Queue + Control ***************************
	
	public void clearQueue() {
		
		// Only sent requests are forgotten; anything still in requestmap is sent by the next
		// processQueue.
		this.resultmap.clear();

		// The filter accepts every request, so all requests on this queue are cancelled, not only
		// those from this processor.
		queue.cancelAll(new RequestQueue.RequestFilter() {

			@Override
			public boolean apply(Request<?> request) {
				// Cancel all requests
				return true; 
			}

		});

	}

	public void processQueue() {
		
		// The keys are copied first because entries are removed from requestmap inside the loop.
		Collection<String> keys = new ArrayList<String>(this.requestmap.keySet()); // to avoid ConcurrentModificationException

		for (String key : keys) {

			LaolaVolleyRequestHolder hold = this.requestmap.get(key);

			// Handing the request to Volley starts it; responses arrive later on the listeners
			// built in the add methods.
			queue.add(hold.request);

			// The holder is stored under the same url key the listeners were given, before the
			// staged entry is dropped.
			this.resultmap.put(key, hold);
			this.requestmap.remove(key);
		}

	}
	
	
	
	

}
