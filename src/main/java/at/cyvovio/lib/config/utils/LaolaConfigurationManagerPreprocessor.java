package at.cyvovio.lib.config.utils;

import at.cyvovio.lib.config.consts.LaolaConfigConsts;
import at.cyvovio.lib.config.model.LaolaContentParsingInfo;
import at.cyvovio.lib.config.model.LaolaContentParsingRequest;
import at.cyvovio.lib.config.provider.LaolaSystemConfigData;
import at.cyvovio.lib.parsing.dataprocessing.configuration.ILaolaParsingFinishedListener;
import at.cyvovio.lib.parsing.dataprocessing.configuration.LaolaConfigurationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class takes Content Parsing request models as parameters and parses them automatically, looking up the parsing infos by content key.
 *
 */
public class LaolaConfigurationManagerPreprocessor {
	
	/* Parameter Variables */
	
	private LaolaConfigurationManager configManager = null;
	
	
	/**
	 * Constructor.
	 * @param configManager the parsing manager that will be used to parse the content in the Queue.
	 */
	public LaolaConfigurationManagerPreprocessor(LaolaConfigurationManager configManager){
		this.configManager = configManager;
	}
	
	/**
	 * Pass List of ContentRequests to parse.
	 * @param contentParsingRequests the list with all the ContentParsingRequests to parse.
	 * @param listener the listener to call when the parsing is finished.
	 * @param onlyIfImmediately define if you want the parsing only to start if the ParsingRequest's isImmediately attribute is "true".
	 */
	public void parseContentRequests(List<LaolaContentParsingRequest> contentParsingRequests, ILaolaParsingFinishedListener listener, boolean onlyIfImmediately){
		
		int parsingCount = 0;
		for(LaolaContentParsingRequest request : contentParsingRequests){
			String itemKey = request.getRequestKey();
				
			// If the config is not set, getInstance only logs and this lookup returns null, so
			// every request is skipped.
			LaolaContentParsingInfo info = LaolaSystemConfigData.getInstance().getParsingInfosForItemKey(itemKey);
			// Requests with an unknown key, or not marked immediate when onlyIfImmediately is set,
			// are skipped silently.
			if(info != null && (!onlyIfImmediately || request.isParseImmediately())){
				addParsingInfo(request, info, request.getReplacements(), listener);
				parsingCount++;
			}
		}
		
		// The listener still gets a completion callback, with a null URL and order 0, when nothing
		// was queued, including for an empty list. Otherwise the queue runs once for all added
		// requests.
		if(parsingCount == 0)
			listener.parsingFinished(null, 0);
		else configManager.parseQueue();
	}
	
	/**
	 * Calls the {@link #parseSingleContentParsingRequest(LaolaContentParsingRequest, Map, ILaolaParsingFinishedListener)} method with null as parsingUrlReplaceParams-parameter.
	 * @param contentParsingRequest
	 * @param listener
	 */
	public void parseSingleContentParsingRequest(LaolaContentParsingRequest contentParsingRequest, ILaolaParsingFinishedListener listener){
		parseSingleContentParsingRequest(contentParsingRequest, null, listener);
	}
	
	/**
	 * Parse a single Content-Parsing-Request.
	 * @param contentParsingRequest the ContentParsingRequest.
	 * @param parsingUrlReplaceParams the replacement parameters that will be used for the parsing URL.
	 * @param listener the parsing listener.
	 */
	public void parseSingleContentParsingRequest(LaolaContentParsingRequest contentParsingRequest, Map<String, String> parsingUrlReplaceParams, ILaolaParsingFinishedListener listener){
		
		String itemKey = contentParsingRequest.getRequestKey();
		LaolaContentParsingInfo parsingInfo = LaolaSystemConfigData.getInstance().getParsingInfosForItemKey(itemKey);
		if(parsingInfo != null){
			addParsingInfo(contentParsingRequest, parsingInfo, parsingUrlReplaceParams, listener);
			configManager.parseQueue();
		}else{
			// An unknown key queues nothing and reports an error with a null URL and order 0.
			listener.parsingError(new NullPointerException("No ContentParsingRequest provided!"), null, 0);
		}
	}
	
	/**
	 * Parse data by its item key.
	 * @param itemKey the item key to parse
	 * @param listener the listener
	 */
	public void parseDataByItemKey(String itemKey, ILaolaParsingFinishedListener listener){
		
		// An unknown key queues nothing, and the listener is never called.
		LaolaContentParsingInfo detail = LaolaSystemConfigData.getInstance().getParsingInfosForItemKey(itemKey);
		if(detail != null){
			addParsingInfo(detail, listener);
			configManager.parseQueue();
		}
	}
	
	/**
	 * Parse data by its item key.
	 * @param itemKey the item key to parse.
	 * @param parsingParams currently not applied to the request.
	 * @param listener
	 */
	public void parseDataByItemKey(String itemKey, Map<String, String> parsingParams, ILaolaParsingFinishedListener listener){
		// parsingParams is ignored, so this behaves exactly like the two-argument overload.
		LaolaContentParsingInfo parsingInfo = LaolaSystemConfigData.getInstance().getParsingInfosForItemKey(itemKey);
		if(parsingInfo != null){				
			addParsingInfo(parsingInfo, listener);
			configManager.parseQueue();
		}
	}
	
	/**
	 * Stops updating and clears the parsing queue of the configManager.
	 */
	public void clearParsingQueue(){
		configManager.stopUpdatingAndClearQueue();
	}
	
	/* ----------------------------------------------------------- */
	/* Helper Methods																						*/
	/* ----------------------------------------------------------- */
	
	/**
	 * Add the ParsingInfo to the parsing-queue without a request, headers or url replacements.
	 * @param parsingInfo
	 * @param listener
	 */
	private void addParsingInfo(LaolaContentParsingInfo parsingInfo, ILaolaParsingFinishedListener listener){
		addParsingInfo(null, parsingInfo, null, listener);
	}
	
	/**
	 * Use this method to automatically parse the content of a {@link LaolaContentParsingInfo}-object with the given headers and without a parsing request.
	 * @param parsingInfo the ParsingInfo object.
	 * @param parsingHeader the parsingHeader params.
	 * @param listener the ParsingFinishedListener.
	 */
	public void parseSingleContentParsingInfo(LaolaContentParsingInfo parsingInfo, Map<String, String> parsingHeader, ILaolaParsingFinishedListener listener){
		// A null request means refresh interval 0, parsing order 0, forced parsing and no extras.
		addParsingInfo(null, parsingInfo, parsingHeader, null, listener);
		configManager.parseQueue();
	}
	
	/**
	 * Use this method to automatically parse the content of a {@link LaolaContentParsingInfo}-object without a parsing request.
	 * <br><br>
	 * From the parsingInfo only these are used:
	 * - parsingUrl
	 * - parsingTimeout
	 * - parsingEncoding
	 * - method
	 * - fileType (XML || JSON || PlainText)
	 * - handlerClass
	 * @param parsingInfo the parsingInfo to configure the parsingRequest with.
	 * @param parsingHeader the parsingHeader params.
	 * @param parsingUrlReplaceParams the map containing the url params and their associated replacement values.
	 * @param listener the parsingFinishedListener.
	 */
	public void parseSingleContentParsingInfo(LaolaContentParsingInfo parsingInfo, Map<String, String> parsingHeader, Map<String, String> parsingUrlReplaceParams, ILaolaParsingFinishedListener listener){
		addParsingInfo(null, parsingInfo, parsingHeader, parsingUrlReplaceParams, listener);
		configManager.parseQueue();
	}
	
	private void addParsingInfo(LaolaContentParsingRequest contentParsingRequest, LaolaContentParsingInfo parsingInfo, Map<String, String> parsingUrlReplaceParams, ILaolaParsingFinishedListener listener){
		addParsingInfo(contentParsingRequest, parsingInfo, null, parsingUrlReplaceParams, listener);
	}
	
	/**
	 * Merge:
	 * <br><br>
	 * 1) {@link LaolaContentParsingRequest} 
	 * <br>
	 * AND 
	 * <br>
	 * 2) {@link LaolaContentParsingInfo} 
	 * <br>
	 * AND
	 * <br>
	 * 3) parsingUrlReplaceParams
	 * <br><br>
	 * and add the resulting request to the parsing queue.
	 * <br><br>
	 * 1. ParsingRequest - defines:
	 * - parsingInterval
	 * - parsingOrder
	 * - isForceParsing
	 * - headers (replacing the parsingHeader parameter)
	 * - parsing extras, including the requestKey
	 * <br>
	 * 2. ParsingInfo - defines:
	 * - parsingUrl
	 * - parsingTimeout
	 * - parsingEncoding
	 * - method
	 * - fileType (XML || JSON || PlainText)
	 * - handlerClass
	 * <br>
	 * 3. parsingUrlReplaceParams - defines:
	 * - the url-replacement Strings for the parsing URLs
	 * <br><br>
	 * If the request is null, interval and order are 0 and parsing is forced.
	 * @param contentParsingRequest the LaolaContentParsingRequest to use.
	 * @param parsingInfo the parsingInfo to configure the parsingRequest with.
	 * @param parsingHeader the parsingHeader params.
	 * @param parsingUrlReplaceParams the map containing the url params and their associated replacement values.
	 * @param listener the parsingFinishedListener.
	 */
	private void addParsingInfo(LaolaContentParsingRequest contentParsingRequest, LaolaContentParsingInfo parsingInfo, Map<String, String> parsingHeader, Map<String, String> parsingUrlReplaceParams, ILaolaParsingFinishedListener listener){
		
		int refreshInterval = 0;
		int parsingOrder = 0;
		boolean forceParsing = true;
		Map<String, String> header = parsingHeader;
		Map<String, String> parsingExtras = null;
		
		if(contentParsingRequest != null){
			refreshInterval = contentParsingRequest.getParsingInterval();
			parsingOrder = contentParsingRequest.getParsingOrder();
			forceParsing = contentParsingRequest.isForceParsing();
			
			// With a request, its headers replace parsingHeader entirely, even when they are null.
			header = contentParsingRequest.getHeaders();
			if(contentParsingRequest.getExtras() != null){
				parsingExtras = contentParsingRequest.getExtras().get(LaolaConfigConsts.EXTRA_BUNDLE_KEYS.PARSINGEXTRAS);
			}
			if(parsingExtras == null){
				parsingExtras = new HashMap<String, String>();
			}
			// The request key is always put into the extras, overwriting any "requestKey" entry
			// already there.
			parsingExtras.put(LaolaConfigConsts.EXTRAS_KEYS.REQUEST_KEY, contentParsingRequest.getRequestKey());
		}
		
		String encoding = parsingInfo.getEncoding();
		// A missing encoding defaults to UTF-8.
		if(encoding == null)
			encoding = "utf-8";
		
		int method = parsingInfo.getMethod();
		String url = parsingInfo.getUrl();
		
		int timeout = parsingInfo.getTimeout();
		
		// Replacements are literal substring replacements, not regular expressions. Each applies
		// to the result of the previous one, in map iteration order. For example, "/{id}/x" with
		// {"{id}" -> "42"} becomes "/42/x".
		if(parsingUrlReplaceParams != null){
			for(Map.Entry<String, String> entry : parsingUrlReplaceParams.entrySet()){
				String key = entry.getKey();
				String value = entry.getValue();
		
				url = url.replace(key, value);
			}
		}
		
		try {
			
			if(parsingInfo.getFileType() == LaolaConfigConsts.FILE_TYPES.STRINGVAL){
				configManager.addStringParsingRequest(method, url, encoding, timeout, refreshInterval, parsingOrder, listener, forceParsing, parsingExtras);
			}
			else if(parsingInfo.getFileType() == LaolaConfigConsts.FILE_TYPES.XML)
				configManager.addXMLParsingRequest(method, url, encoding, timeout, parsingInfo.getHandlerClass(), refreshInterval, parsingOrder, listener, forceParsing, header, parsingExtras);
			else if(parsingInfo.getFileType() == LaolaConfigConsts.FILE_TYPES.JSON)
				configManager.addJSONParsingRequest(method, url, encoding, timeout, parsingInfo.getHandlerClass(), refreshInterval, parsingOrder, listener, forceParsing, header, parsingExtras);
			
		} catch (Exception e) {
			// A failure while adding the request is told to the listener as a parsing error.
			e.printStackTrace();
			listener.parsingError(e, url, parsingOrder);
		}
	}
	
	
}
