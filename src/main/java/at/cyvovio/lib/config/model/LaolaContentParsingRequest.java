package at.cyvovio.lib.config.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gson model of one "parsingRequests" entry of a content page. requestKey names the parsing info
 * to fetch; parsingInterval is in seconds (0: fetched once). The "parsingExtras" entry of extras
 * may hold the request's "body" and "contentType".
 */
public class LaolaContentParsingRequest {

	private String requestKey;
	private boolean parseImmediately;
	private Map<String, String> replacements;
	private int parsingInterval;
	private int parsingOrder;
	private boolean forceParsing;
	private Map<String, String> headers;
	private LinkedHashMap<String, LinkedHashMap<String, String>> extras;

	public String getRequestKey() {
		return requestKey;
	}

	public boolean isParseImmediately() {
		return parseImmediately;
	}

	public Map<String, String> getReplacements() {
		return replacements;
	}

	public int getParsingInterval() {
		return parsingInterval;
	}

	public int getParsingOrder() {
		return parsingOrder;
	}

	public boolean isForceParsing() {
		return forceParsing;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public LinkedHashMap<String, LinkedHashMap<String, String>> getExtras() {
		return extras;
	}
}
