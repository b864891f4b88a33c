/*
 * Keeps one fetch-and-parse request per URL for XML, JSON or plain-string data, lets several
 * listeners subscribe to the same URL, and reports start, finish and error back to them. Callers
 * register through the add…Request overloads and then call parseQueue. There, unparsed requests
 * with interval 0 are handed to the LaolaVolleyDataProcessor and its queue is run, while requests
 * with a positive interval are left to a URL observer that parseQueue starts. Results arrive
 * through the listener interfaces this class implements, which mark the request parsed or unparsed
 * and notify the request's configurations. requestsMap and frequentRequestsMap share the URL as
 * key, and removeRequest and stopUpdatingAndClearQueue clear both.
 */
package at.cyvovio.lib.parsing.dataprocessing.configuration;

import android.content.Context;
import android.os.Handler;

import at.cyvovio.lib.parsing.dataprocessing.LaolaVolleyDataProcessor;
import at.cyvovio.lib.parsing.dataprocessing.configuration.polling.LaolaJSONURLObserver;
import at.cyvovio.lib.parsing.dataprocessing.configuration.polling.LaolaStringURLObserver;
import at.cyvovio.lib.parsing.dataprocessing.configuration.polling.LaolaURLObserver;
import at.cyvovio.lib.parsing.dataprocessing.configuration.polling.LaolaXMLURLObserver;
import at.cyvovio.lib.parsing.dataprocessing.configuration.requests.LaolaJSONParsingRequest;
import at.cyvovio.lib.parsing.dataprocessing.configuration.requests.LaolaParsingRequest;
import at.cyvovio.lib.parsing.dataprocessing.configuration.requests.LaolaStringParsingRequest;
import at.cyvovio.lib.parsing.dataprocessing.configuration.requests.LaolaXMLParsingRequest;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandlerFactory;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.string.ILaolaStringFetchingListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.string.LaolaStringContainer;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.ILaolaXMLParseListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandlerFactory;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements all three listener interfaces, so one manager receives the callbacks for every data
 * kind and routes each of them by URL.
 */
public class LaolaConfigurationManager implements ILaolaJSONParseListener, ILaolaXMLParseListener,
		ILaolaStringFetchingListener
{

	private Context ctx = null;
	private LaolaVolleyDataProcessor processor = null;
	/**
	 * Holds one request per URL. Several callers that add the same URL share it and differ only in
	 * the LaolaParsingConfiguration each one adds.
	 */
	private ConcurrentHashMap<String, LaolaParsingRequest> requestsMap = null;
	/**
	 * Observers for URLs registered with a positive interval, keyed by the same URL as
	 * requestsMap. Entries are stored unstarted and are started by parseQueue.
	 */
	private ConcurrentHashMap<String, LaolaURLObserver> frequentRequestsMap = null;

	/**
	 * The Context is kept for the handler factories and for observers built later. The processor
	 * is created once and lives as long as this manager.
	 */
	public LaolaConfigurationManager(Context ctx)
	{
		this.ctx = ctx;
		this.requestsMap = new ConcurrentHashMap<String, LaolaParsingRequest>();
		this.frequentRequestsMap = new ConcurrentHashMap<String, LaolaURLObserver>();
		this.processor = new LaolaVolleyDataProcessor(ctx);
	}

	public LaolaVolleyDataProcessor getProcessor()
	{
		return processor;
	}

	/**
	 * Must be called after adding requests, because the add methods only record them. A request
	 * already parsed is not fetched again; its listeners are told it finished right away, which
	 * also drops its one-shot configurations. An unparsed request with interval 0 is announced as
	 * started and enqueued according to its concrete type. A request with a positive interval is
	 * left to its observer.
	 */
	public void parseQueue()
	{
		processProgressFrequentlyQueue();

		// Iterating the keySet of a ConcurrentHashMap is weakly consistent, so a listener that
		// removes a request during a callback does not break this loop.
		if (requestsMap != null && !requestsMap.isEmpty())
		{
			LaolaParsingRequest req = null;
			for (String key : requestsMap.keySet())
			{
				req = requestsMap.get(key);
				if (req.isParsed())
				{
					// Example: a URL parsed earlier and added again without forceParsing ends up
					// here, so the new listener gets parsingFinished without any network call.
					informListenersEnd(req.getUrl());
				}
				else
				{
					// Interval 0 is the value given at creation, and only the add methods raise
					// it, the first time a positive interval is requested.
					if (req.getInterval() <= 0)
					{
						// Started is reported here, before the request is enqueued and before
						// processQueue runs.
						informListenersStart(key);
						if (req instanceof LaolaStringParsingRequest)
						{
							this.processor.addStringRequest(req.getMethod(), key, req.getHeaders(),
									req.getRequestBody(), req.getRequestBodyContentType(), this, req.getEncoding(),
									req.getTimeout());
						}
						else if (req instanceof LaolaXMLParsingRequest)
						{
							this.processor.addXMLRequest(req.getMethod(), key, req.getHeaders(), req.getRequestBody(),
									req.getRequestBodyContentType(), ((LaolaXMLParsingRequest) req).getHandler(), this,
									req.getEncoding(), req.getTimeout());
						}
						else if (req instanceof LaolaJSONParsingRequest)
						{
							// Unlike the string and XML calls, neither the URL nor this manager is
							// passed here; the factory received both when this handler was built.
							this.processor.addJsonObjectRequest(req.getMethod(), ((LaolaJSONParsingRequest) req)
									.getHandler(), req.getHeaders(), req.getRequestBody(), req
									.getRequestBodyContentType(), req.getEncoding(), req.getTimeout());
						}
					}
				}
			}
		}

		// Runs even when requestsMap is empty, so anything queued directly on the processor
		// through getProcessor is still processed.
		processor.processQueue();
	}

	/**
	 * Starts each observer that is not already running, so repeated parseQueue calls never start
	 * the same observer twice.
	 */
	private void processProgressFrequentlyQueue()
	{
		for (LaolaURLObserver r : this.frequentRequestsMap.values())
		{
			if (!r.isRunning())
			{
				r.start();
			}
		}
	}

	public void clearVolleyCache()
	{
		this.processor.clearVolleyCache();
	}

	/**
	 * Observers are stopped before the maps are cleared, so none of them keeps polling for a
	 * request that no longer exists in requestsMap.
	 */
	public void stopUpdatingAndClearQueue()
	{
		stopProgressFrequentlyQueue();
		this.requestsMap.clear();
		this.processor.clearVolleyCache();
	}

	private void stopProgressFrequentlyQueue()
	{
		for (LaolaURLObserver r : this.frequentRequestsMap.values())
		{
			r.stop();
		}
		this.frequentRequestsMap.clear();
	}

	/**
	 * Registers a listener for an XML URL. A request is created only for a new URL, and only when
	 * the factory returns a handler and both URL and listener are non-null; otherwise the call
	 * returns and nothing is recorded. For a known URL the existing request is reused: encoding,
	 * timeout, headers and extras from later calls are ignored, and handlerClass only reaches a
	 * newly built observer. The overloads below fill in timeout 0, informInterval 0, no progress
	 * listener, and null headers and extras.
	 */
	public void addXMLParsingRequest(int method, String url, String encoding, int timeout, String handlerClass,
			int interval, int parsingOrder, int informInterval, ILaolaParsingFinishedListener listener,
			ILaolaParsingProgressUpdateListener updateListener, boolean forceParsing, Map<String, String> headers,
			Map<String, String> extras)
	{
		// The short-circuit keeps null out of containsKey, which ConcurrentHashMap rejects. A null
		// URL then reaches the return below.
		if (url == null || !requestsMap.containsKey(url))
		{
			LaolaXMLParserEventHandler handler = LaolaXMLParserEventHandlerFactory.newInstance(this.ctx, handlerClass,
					url, extras);
			if (!(handler == null || url == null || listener == null))
			{
				this.requestsMap.put(url, new LaolaXMLParsingRequest(method, handler, url, 0, encoding, informInterval,
						timeout, headers, extras));
			}
			else
			{
				return;
			}
		}
		LaolaParsingRequest req = requestsMap.get(url);
		// forceParsing matters only for a request that is already parsed. Clearing the flag makes
		// the next parseQueue fetch the data again instead of reporting the stored result.
		if (req.isParsed() && forceParsing)
		{
			req.setParsed(false);
		}
		// The configuration is marked frequent when interval is positive. A frequent configuration
		// stays in the request across finish and error callbacks; a one-shot configuration is
		// dropped after its first callback.
		LaolaParsingConfiguration config = new LaolaParsingConfiguration(updateListener, parsingOrder, listener,
				interval > 0);
		req.addConfig(config);
		requestsMap.put(url, req);

		// The request keeps the shortest positive interval requested. Example: a first call with
		// 30 sets 30 and builds the observer, a later call with 10 lowers it to 10, and a call
		// with 60 leaves it at 10. Only the first positive interval builds an observer, so each
		// URL has at most one.
		if (interval > 0)
		{
			if (req.getInterval() == 0)
			{
				req.setInterval(interval);
				// new Handler() binds to the calling thread's Looper. With a positive interval,
				// this method must therefore run on a thread that has one, such as the main
				// thread.
				Handler handler = new Handler();
				LaolaXMLURLObserver r = new LaolaXMLURLObserver(ctx, req, handlerClass, handler, this, this);
				handler.removeCallbacks(r);
				// The observer is only stored here; parseQueue is what starts it.
				this.frequentRequestsMap.put(url, r);
			}
			else if (req.getInterval() > interval)
			{
				req.setInterval(interval);
			}
		}
	}

	/**
	 * Delegates with null headers.
	 */
	public void addXMLParsingRequest(int method, String url, String encoding, int timeout, String handlerClass,
			int interval, int parsingOrder, int informInterval, ILaolaParsingFinishedListener listener,
			ILaolaParsingProgressUpdateListener updateListener, boolean forceParsing, Map<String, String> extras)
	{
		addXMLParsingRequest(method, url, encoding, timeout, handlerClass, interval, parsingOrder, informInterval,
				listener, updateListener, forceParsing, null, extras);
	}

	public void addXMLParsingRequest(int method, String url, String encoding, int timeout, String handlerClass,
			int interval, int parsingOrder, int informInterval, ILaolaParsingFinishedListener listener,
			ILaolaParsingProgressUpdateListener updateListener, boolean forceParsing)
	{
		addXMLParsingRequest(method, url, encoding, timeout, handlerClass, interval, parsingOrder, informInterval,
				listener, updateListener, forceParsing, null);
	}

	/**
	 * Delegates with timeout 0.
	 */
	public void addXMLParsingRequest(int method, String url, String encoding, String handlerClass, int interval,
			int parsingOrder, int informInterval, ILaolaParsingFinishedListener listener,
			ILaolaParsingProgressUpdateListener updateListener, boolean forceParsing)
	{
		addXMLParsingRequest(method, url, encoding, 0, handlerClass, interval, parsingOrder, informInterval, listener,
				updateListener, forceParsing);
	}

	/**
	 * Delegates with informInterval 0 and no progress listener.
	 */
	public void addXMLParsingRequest(int method, String url, String encoding, int timeout, String handlerClass,
			int interval, int parsingOrder, ILaolaParsingFinishedListener listener, boolean forceParsing)
	{
		addXMLParsingRequest(method, url, encoding, timeout, handlerClass, interval, parsingOrder, 0, listener, null,
				forceParsing);
	}

	public void addXMLParsingRequest(int method, String url, String encoding, int timeout, String handlerClass,
			int interval, int parsingOrder, ILaolaParsingFinishedListener listener, boolean forceParsing,
			Map<String, String> extras)
	{
		addXMLParsingRequest(method, url, encoding, timeout, handlerClass, interval, parsingOrder, 0, listener, null,
				forceParsing, extras);
	}

	public void addXMLParsingRequest(int method, String url, String encoding, String handlerClass, int interval,
			int parsingOrder, ILaolaParsingFinishedListener listener, boolean forceParsing,
			Map<String, String> extras)
	{
		addXMLParsingRequest(method, url, encoding, 0, handlerClass, interval, parsingOrder, 0, listener, null,
				forceParsing, extras);
	}

	public void addXMLParsingRequest(int method, String url, String encoding, String handlerClass, int interval,
			int parsingOrder, ILaolaParsingFinishedListener listener, boolean forceParsing,
			Map<String, String> headers, Map<String, String> extras)
	{
		addXMLParsingRequest(method, url, encoding, 0, handlerClass, interval, parsingOrder, 0, listener, null,
				forceParsing, headers, extras);
	}

	public void addXMLParsingRequest(int method, String url, String encoding, int timeout, String handlerClass,
			int interval, int parsingOrder, ILaolaParsingFinishedListener listener, boolean forceParsing,
			Map<String, String> headers, Map<String, String> extras)
	{
		addXMLParsingRequest(method, url, encoding, timeout, handlerClass, interval, parsingOrder, 0, listener, null,
				forceParsing, headers, extras);
	}

	public void addXMLParsingRequest(int method, String url, String encoding, String handlerClass, int interval,
			int parsingOrder, ILaolaParsingFinishedListener listener, boolean forceParsing)
	{
		addXMLParsingRequest(method, url, encoding, handlerClass, interval, parsingOrder, 0, listener, null,
				forceParsing);
	}

	/**
	 * Follows the same flow as the full addXMLParsingRequest: a new request only for a new,
	 * non-null URL with a listener and a handler; reuse for a known URL; forceParsing; and the
	 * shortest-interval rule. The one difference is that the JSON handler factory also receives
	 * this manager.
	 */
	public void addJSONParsingRequest(int method, String url, String encoding, int timeout, String handlerClass,
			int interval, int parsingOrder, int informInterval, ILaolaParsingFinishedListener listener,
			ILaolaParsingProgressUpdateListener updateListener, boolean forceParsing, Map<String, String> headers,
			Map<String, String> extras)
	{
		if (url == null || !requestsMap.containsKey(url))
		{
			LaolaJSONParserEventHandler handler = LaolaJSONParserEventHandlerFactory.newInstance(this.ctx, this,
					handlerClass, url, extras);
			if (!(handler == null || url == null || listener == null))
			{
				this.requestsMap.put(url, new LaolaJSONParsingRequest(method, handler, url, 0, encoding, informInterval,
						timeout, headers, extras));
			}
			else
			{
				return;
			}
		}
		LaolaParsingRequest req = requestsMap.get(url);
		if (req.isParsed() && forceParsing)
		{
			req.setParsed(false);
		}
		LaolaParsingConfiguration config = new LaolaParsingConfiguration(updateListener, parsingOrder, listener,
				interval > 0);
		req.addConfig(config);
		requestsMap.put(url, req);

		if (interval > 0)
		{
			if (req.getInterval() == 0)
			{
				req.setInterval(interval);
				Handler h = new Handler();
				// Built once per URL, on the first positive interval. Later calls with other
				// intervals only adjust req's interval.
				LaolaJSONURLObserver r = new LaolaJSONURLObserver(ctx, req, handlerClass, h, this);
				h.removeCallbacks(r);
				this.frequentRequestsMap.put(url, r);
			}
			else if (req.getInterval() > interval)
			{
				req.setInterval(interval);
			}
		}
	}

	public void addJSONParsingRequest(int method, String url, String encoding, int timeout, String handlerClass,
			int interval, int parsingOrder, int informInterval, ILaolaParsingFinishedListener listener,
			ILaolaParsingProgressUpdateListener updateListener, boolean forceParsing, Map<String, String> extras)
	{
		addJSONParsingRequest(method, url, encoding, timeout, handlerClass, interval, parsingOrder, informInterval,
				listener, updateListener, forceParsing, null, extras);
	}

	public void addJSONParsingRequest(int method, String url, String encoding, String handlerClass, int interval,
			int parsingOrder, ILaolaParsingFinishedListener listener, boolean forceParsing,
			Map<String, String> headers, Map<String, String> extras)
	{
		addJSONParsingRequest(method, url, encoding, 0, handlerClass, interval, parsingOrder, 0, listener, null,
				forceParsing, headers, extras);
	}

	public void addJSONParsingRequest(int method, String url, String encoding, int timeout, String handlerClass,
			int interval, int parsingOrder, ILaolaParsingFinishedListener listener, boolean forceParsing,
			Map<String, String> headers, Map<String, String> extras)
	{
		addJSONParsingRequest(method, url, encoding, timeout, handlerClass, interval, parsingOrder, 0, listener, null,
				forceParsing, headers, extras);
	}

	public void addJSONParsingRequest(int method, String url, String encoding, int timeout, String handlerClass,
			int interval, int parsingOrder, int informInterval, ILaolaParsingFinishedListener listener,
			ILaolaParsingProgressUpdateListener updateListener, boolean forceParsing)
	{
		addJSONParsingRequest(method, url, encoding, timeout, handlerClass, interval, parsingOrder, informInterval,
				listener, updateListener, forceParsing, null);
	}

	public void addJSONParsingRequest(int method, String url, String encoding, String handlerClass, int interval,
			int parsingOrder, int informInterval, ILaolaParsingFinishedListener listener,
			ILaolaParsingProgressUpdateListener updateListener, boolean forceParsing)
	{
		addJSONParsingRequest(method, url, encoding, 0, handlerClass, interval, parsingOrder, informInterval, listener,
				updateListener, forceParsing);
	}

	public void addJSONParsingRequest(int method, String url, String encoding, int timeout, String handlerClass,
			int interval, int parsingOrder, ILaolaParsingFinishedListener listener, boolean forceParsing)
	{
		addJSONParsingRequest(method, url, encoding, timeout, handlerClass, interval, parsingOrder, 0, listener, null,
				forceParsing);
	}

	public void addJSONParsingRequest(int method, String url, String encoding, String handlerClass, int interval,
			int parsingOrder, ILaolaParsingFinishedListener listener, boolean forceParsing,
			Map<String, String> extras)
	{
		addJSONParsingRequest(method, url, encoding, 0, handlerClass, interval, parsingOrder, 0, listener, null,
				forceParsing, extras);
	}

	public void addJSONParsingRequest(int method, String url, String encoding, String handlerClass, int interval,
			int parsingOrder, ILaolaParsingFinishedListener listener, boolean forceParsing)
	{
		addJSONParsingRequest(method, url, encoding, handlerClass, interval, parsingOrder, 0, listener, null,
				forceParsing);
	}

	/**
	 * Same flow as the XML and JSON variants, but no handler is needed, so only a null URL or a
	 * null listener stops creation. Here headers come before forceParsing, the reverse of the XML
	 * and JSON overloads.
	 */
	public void addStringParsingRequest(int method, String url, String encoding, int timeout, int interval,
			int parsingOrder, int informInterval, ILaolaParsingFinishedListener listener,
			ILaolaParsingProgressUpdateListener updateListener, Map<String, String> headers, boolean forceParsing,
			Map<String, String> extras)
	{
		if (url == null || !requestsMap.containsKey(url))
		{
			if (url == null || listener == null)
			{
				return;
			}
			this.requestsMap.put(url, new LaolaStringParsingRequest(method, url, 0, encoding, informInterval, timeout,
					headers, extras));
		}

		LaolaParsingRequest req = requestsMap.get(url);
		if (req.isParsed() && forceParsing)
		{
			req.setParsed(false);
		}
		LaolaParsingConfiguration config = new LaolaParsingConfiguration(updateListener, parsingOrder, listener,
				interval > 0);
		req.addConfig(config);
		requestsMap.put(url, req);

		if (interval > 0)
		{
			if (req.getInterval() == 0)
			{
				req.setInterval(interval);
				Handler h = new Handler();
				LaolaStringURLObserver r = new LaolaStringURLObserver(ctx, req, h, this);
				h.removeCallbacks(r);
				this.frequentRequestsMap.put(url, r);
			}
			else if (req.getInterval() > interval)
			{
				req.setInterval(interval);
			}
		}
	}

	/**
	 * Delegates with null headers.
	 */
	public void addStringParsingRequest(int method, String url, String encoding, int timeout, int interval,
			int parsingOrder, int informInterval, ILaolaParsingFinishedListener listener,
			ILaolaParsingProgressUpdateListener updateListener, boolean forceParsing, Map<String, String> extras)
	{
		addStringParsingRequest(method, url, encoding, timeout, interval, parsingOrder, informInterval, listener,
				updateListener, null, forceParsing, extras);
	}

	/**
	 * Delegates with timeout 0.
	 */
	public void addStringParsingRequest(int method, String url, String encoding, int interval, int parsingOrder,
			int informInterval, ILaolaParsingFinishedListener listener,
			ILaolaParsingProgressUpdateListener updateListener, boolean forceParsing, Map<String, String> extras)
	{
		addStringParsingRequest(method, url, encoding, 0, interval, parsingOrder, informInterval, listener,
				updateListener, forceParsing, extras);
	}

	public void addStringParsingRequest(int method, String url, String encoding, int timeout, int interval,
			int parsingOrder, ILaolaParsingFinishedListener listener, boolean forceParsing, Map<String, String> extras)
	{
		addStringParsingRequest(method, url, encoding, timeout, interval, parsingOrder, 0, listener, null, forceParsing,
				extras);
	}

	public void addStringParsingRequest(int method, String url, String encoding, int interval, int parsingOrder,
			ILaolaParsingFinishedListener listener, boolean forceParsing, Map<String, String> extras)
	{
		addStringParsingRequest(method, url, encoding, interval, parsingOrder, 0, listener, null, forceParsing, extras);
	}

	/**
	 * Stops the URL's observer before dropping it, then drops the request along with every
	 * listener configuration. A URL that is not present is ignored, but url must be non-null,
	 * because ConcurrentHashMap rejects null keys.
	 */
	public void removeRequest(String url)
	{
		if (frequentRequestsMap.containsKey(url))
		{
			frequentRequestsMap.get(url).stop();
			frequentRequestsMap.remove(url);
		}

		if (requestsMap.containsKey(url))
		{
			requestsMap.remove(url);
		}
	}

	@Override
	public void onXMLParsingFinished(LaolaXMLParserEventHandler handler)
	{
		// Completion is matched by the handler's URL. If that URL differs from the requestsMap
		// key, informListenersEnd finds nothing and no listener is told.
		informListenersEnd(handler.getUrl());
	}

	@Override
	public void onParseFinished(String url)
	{
		informListenersEnd(url);
	}

	@Override
	public void onXMLParsingError(Exception e, LaolaXMLParserEventHandler handler)
	{
		informListenersError(e, handler.getUrl());
	}

	@Override
	public void onJSONParsingError(Exception e, String url)
	{
		informListenersError(e, url);
	}

	@Override
	public void onStringFetchingFinished(String url, String response)
	{
		// The response is written to the shared LaolaStringContainer before any listener is
		// notified, so a listener can read it by URL inside parsingFinished.
		LaolaStringContainer.getInstance().writeString(url, response);
		informListenersEnd(url);
	}

	@Override
	public void onStringFetchingError(Exception e, String url)
	{
		informListenersError(e, url);
	}

	/**
	 * Every configuration, frequent or one-shot, gets parsingStarted with its own parsingOrder,
	 * and nothing is removed. An unknown URL is ignored.
	 */
	public void informListenersStart(String url)
	{
		if (requestsMap.containsKey(url))
		{
			LaolaParsingRequest req = requestsMap.get(url);
			for (LaolaParsingConfiguration config : req.getConfigs())
			{
				config.getFinishListener().parsingStarted(url, config.getParsingOrder());
			}
		}
	}

	/**
	 * Marks the request parsed and notifies each configuration once. One-shot configurations are
	 * taken out of the request before anyone is called; then the remaining frequent ones are
	 * notified first and the removed ones after. Example: configs [A one-shot, B frequent] become
	 * [B], the calls go to B then A, and the next finish reaches only B. An unknown URL, such as
	 * one removed in the meantime, is ignored.
	 */
	private void informListenersEnd(String url)
	{
		if (requestsMap.containsKey(url))
		{
			LaolaParsingRequest req = requestsMap.get(url);
			// The flag is set before any listener runs, so a parseQueue triggered from within a
			// callback already treats this URL as parsed.
			req.setParsed(true);
			ArrayList<LaolaParsingConfiguration> configs = req.getConfigs();
			ArrayList<LaolaParsingConfiguration> deleteVals = new ArrayList<LaolaParsingConfiguration>();
			for (LaolaParsingConfiguration config : configs)
			{
				if (!config.parseFrequently())
				{
					deleteVals.add(config);
				}
			}
			configs.removeAll(deleteVals);
			for (LaolaParsingConfiguration config : configs)
			{
				config.getFinishListener().parsingFinished(url, config.getParsingOrder());
			}
			for (LaolaParsingConfiguration config : deleteVals)
			{
				config.getFinishListener().parsingFinished(url, config.getParsingOrder());
			}
		}
	}

	/**
	 * Uses the same removal and call order as informListenersEnd. One-shot listeners are therefore
	 * dropped after an error and never see the result of a later retry.
	 */
	private void informListenersError(Exception e, String url)
	{
		if (requestsMap.containsKey(url))
		{
			LaolaParsingRequest req = requestsMap.get(url);
			// Unlike informListenersEnd, the request is left unparsed, so the next parseQueue fetches
			// it again instead of reporting a finish for data that never arrived.
			req.setParsed(false);
			ArrayList<LaolaParsingConfiguration> configs = req.getConfigs();
			ArrayList<LaolaParsingConfiguration> deleteVals = new ArrayList<LaolaParsingConfiguration>();
			for (LaolaParsingConfiguration config : configs)
			{
				if (!config.parseFrequently())
				{
					deleteVals.add(config);
				}
			}
			configs.removeAll(deleteVals);
			for (LaolaParsingConfiguration config : configs)
			{
				config.getFinishListener().parsingError(e, url, config.getParsingOrder());
			}
			for (LaolaParsingConfiguration config : deleteVals)
			{
				config.getFinishListener().parsingError(e, url, config.getParsingOrder());
			}
		}
	}
}
