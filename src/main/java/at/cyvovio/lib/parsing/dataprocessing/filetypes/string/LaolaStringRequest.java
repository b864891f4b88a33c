/*
 * A Volley string request that decodes the response with a charset chosen at construction. Callers
 * may override the body, content type, headers and form params, and each override is used only
 * once set, with StringRequest's default applying otherwise. The two constructors differ only in
 * whether the HTTP method is passed explicitly.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.string;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class LaolaStringRequest extends StringRequest {
	
	String encoding = null;
	Map<String,String> params = null;
	/**
	 * When set, this map replaces the default headers entirely instead of adding to them.
	 */
	Map<String,String> headers = null;
	byte[] requestBody = null;
	private String bodyContentType = null;

	public LaolaStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String encoding) {
		super(method, url, listener, errorListener);
		this.encoding = encoding;
	}

	public LaolaStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String encoding) {
		super(url, listener, errorListener);
		this.encoding = encoding;
	}

	public void setExtraHeaders(Map<String,String> headers) {
		this.headers = headers;
	}

	public void setRequestBody(byte[] requestBody) {
		this.requestBody = requestBody;
	}

	@Override
	public String getBodyContentType() {
		return bodyContentType == null ? super.getBodyContentType() : bodyContentType;
	}

	public void setBodyContentType(String bodyContentType) {
		this.bodyContentType = bodyContentType;
	}

    @Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params == null ? super.getParams() : params;
    }
    
    public void setParams(Map<String,String> params) {
    	this.params = params;
    }
    
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers == null ? super.getHeaders() : headers;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// Raw bytes set here take precedence over the body Volley would otherwise build from
		// getParams.
		return requestBody == null ? super.getBody() : requestBody;
	}

	@Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String retStr;
        Response<String> ret = null;
		try {
			if (encoding!=null) {
				// The named charset is used regardless of the response headers.
				retStr = new String(response.data, encoding);
			} else {
				// A null encoding falls back to the platform default charset rather than a charset
				// taken from the headers.
				retStr = new String(response.data);
			}
			ret = Response.success(retStr, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            ret = Response.error(new ParseError(e));
        } catch(Exception e) {
            ret = Response.error(new ParseError(e));
        }
        return ret; 
    }
}
