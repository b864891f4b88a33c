/*
 * A Volley request whose response bytes are decoded to text and parsed into a JSONArray or a
 * JSONObject, which is delivered to the listener as a plain Object. Callers may override the body,
 * content type, headers and form params. Each override replaces the Volley default only once set,
 * and a null field falls back to the superclass. The encoding given at construction chooses the
 * charset for decoding.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.json;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaolaJSONRequest extends JsonRequest<Object> {

	/**
	 * This is the charset name used to decode the response; null means the platform default
	 * charset.
	 */
	String encoding = null;
	Map<String,String> params = null;
	Map<String,String> headers = null;
	/**
	 * When set, these raw bytes take precedence over the string body passed to the constructor.
	 */
	byte[] requestBody = null;
	private String bodyContentType = null;

	public LaolaJSONRequest(int method,
                            String url,
                            String requestBody,
                            Response.Listener<Object> listener,
                            Response.ErrorListener errorListener,
                            String encoding) {
		super(method, url, requestBody, listener, errorListener);
		this.encoding = encoding;
	}

	public void setRequestBody(byte[] requestBody) {
		this.requestBody = requestBody;
	}

	public void setBodyContentType(String bodyContentType) {
		this.bodyContentType = bodyContentType;
	}

	@Override
	public byte[] getBody() {
		return requestBody == null ? super.getBody() : requestBody;
	}

	@Override
	public String getBodyContentType() {
		return bodyContentType == null ? super.getBodyContentType() : bodyContentType;
	}

	public void setParams(Map<String,String> params) {
		this.params = params;
	}

	public void setExtraHeaders(Map<String,String> headers) {
		this.headers = headers;
	}

	/**
	 * A header map set here replaces the default headers entirely and is not merged with them.
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers == null ? super.getHeaders() : headers;
	}

	@Override
	protected Map<String, String> getParams()
			throws AuthFailureError {
		return params != null ? params : super.getParams();
	}

	@Override
	protected Response<Object> parseNetworkResponse(NetworkResponse response) {
		Response<Object> result;
		try {
			String jsonString;
			if (encoding != null) {
				// An unknown charset name throws UnsupportedEncodingException, which becomes a
				// ParseError below.
				jsonString = new String(response.data, encoding);
			} else {
				jsonString = new String(response.data);
			}
			// A '[' after any leading whitespace selects JSONArray, so "  [1]" is an array too.
			// Cache entries come from the response headers.
			result = Response.success(jsonString.trim().startsWith("[") ? new JSONArray(jsonString) : new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException je) {
			// Malformed JSON becomes a ParseError that reaches the error listener. This includes
			// text that does not start with '[' and is not a valid object.
			result = Response.error(new ParseError(je));
		}
		return result;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
