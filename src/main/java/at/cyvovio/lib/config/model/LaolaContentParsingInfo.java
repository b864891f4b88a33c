/*
 * Describes how one piece of content is fetched and parsed: URL, file type, encoding, handler
 * class, timeout and HTTP method. The method is stored as text and turned into a Volley
 * Request.Method code only when read.
 */
package at.cyvovio.lib.config.model;

import com.android.volley.Request;

public class LaolaContentParsingInfo {

	/**
	 * Matched case-insensitively against the configured method text.
	 */
	private static final String METHOD_GET		= "get";
	private static final String METHOD_POST		= "post";
	private static final String METHOD_PUT		= "put";
	private static final String METHOD_DELETE	= "delete";
	private static final String METHOD_HEAD		= "head";
	private static final String METHOD_OPTIONS	= "options";
	private static final String METHOD_TRACE	= "trace";
	private static final String METHOD_PATCH	= "patch";
	
	
	private String url;
	private int fileType;
	private String encoding;
	private String handlerClass;
	private String method;
	private int timeout;
	private String baseUrl;
	
	/**
	 * Null or unknown text falls back to GET, so "Post" gives POST while "fetch" or null gives
	 * GET.
	 */
	private int methodInterpreter(String method){
		int result = Request.Method.GET;
		if(method != null){
			if(method.equalsIgnoreCase(METHOD_GET)){
				result = Request.Method.GET;
			}else if(method.equalsIgnoreCase(METHOD_POST)){
				result = Request.Method.POST;
			}else if(method.equalsIgnoreCase(METHOD_PUT)){
				result = Request.Method.PUT;
			}else if(method.equalsIgnoreCase(METHOD_DELETE)){
				result = Request.Method.DELETE;
			}else if(method.equalsIgnoreCase(METHOD_HEAD)){
				result = Request.Method.HEAD;
			}else if(method.equalsIgnoreCase(METHOD_OPTIONS)){
				result = Request.Method.OPTIONS;
			}else if(method.equalsIgnoreCase(METHOD_TRACE)){
				result = Request.Method.TRACE;
			}else if(method.equalsIgnoreCase(METHOD_PATCH)){
				result = Request.Method.PATCH;
			}
		}
		return result;
	}
	
	public LaolaContentParsingInfo() {
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getFileType() {
		return fileType;
	}
	public void setFileType(int fileType) {
		this.fileType = fileType;
	}
	public String getEncoding() {
		return encoding;
	}
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	public String getHandlerClass() {
		return handlerClass;
	}
	public void setHandlerClass(String handlerClass) {
		this.handlerClass = handlerClass;
	}
	public int getTimeout() {
		return timeout;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	/**
	 * Recomputed from the stored text on every call.
	 */
	public int getMethod(){
		return methodInterpreter(this.method);
	}
	public void setBaseUrl(String baseUrl){
		this.baseUrl = baseUrl;
	}
	/**
	 * On first read it defaults to url and keeps that value, so a later setUrl leaves the base URL
	 * unchanged unless setBaseUrl is called. While url is null it stays null and is checked again
	 * on the next read.
	 */
	public String getBaseUrl(){
		if(this.baseUrl == null){
			this.baseUrl = this.url;
		}
		
		return this.baseUrl;
	}
}
