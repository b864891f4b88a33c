/*
 * Receives a downloaded XML string. If the shared map still holds a holder for this listener's
 * URL, it starts the background parse with that holder's handler and then removes the entry.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.xml;

import android.util.Log;

import at.cyvovio.lib.parsing.dataprocessing.LaolaVolleyRequestHolder;

import com.android.volley.Response;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class LaolaXMLStringResponseListener implements Response.Listener<String> 
{
	private ILaolaXMLParseListener listener=null;
	private HashMap<String, LaolaVolleyRequestHolder> resultMap = null;
	private String url=null;

	public LaolaXMLStringResponseListener(String url, ILaolaXMLParseListener listener,
			HashMap<String, LaolaVolleyRequestHolder> resultMap) 
	{
		super();
		this.url=url;
		this.listener=listener;
		this.resultMap=resultMap;
	}

	@Override
	public void onResponse(String xmlstring)
	{
		try 
        {
        	// With no entry for the URL, the response is dropped and no listener callback runs.
        	// The stored holder must be an XML request holder for the cast to succeed.
        	if(resultMap.containsKey(url))
        	{
        		LaolaXMLParser.parse(xmlstring, ((LaolaXMLRequestHolder)resultMap.get(url)).handler, listener);
        		resultMap.remove(url);
			}
        	
		} 
        catch (XmlPullParserException e) 
        {
        	Log.e(getClass().getName(), e.getMessage());
            e.printStackTrace();
		} 
        catch (IOException e) 
        {
        	Log.e(getClass().getName(), e.getMessage());
            e.printStackTrace();
		}
		
	}

}
