/*
 * Parses an XML string on an AsyncTask background thread and turns each pull-parser event into a
 * handler call: document start, element start with its attributes, element end with its text, and
 * then document end. The constructor builds a namespace-aware parser over the whole string, so
 * setup errors are thrown to the caller of parse. Errors during the walk are returned from
 * doInBackground instead, and onPostExecute sends them on the main thread to the listener's error
 * callback; a clean run goes to its finished callback.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.xml;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LaolaXMLParser extends AsyncTask<Integer, Void, Exception>
{

	StringBuilder textValue = null;
	private XmlPullParser xpp;
	LaolaXMLParserEventHandler handler = null;
	private ILaolaXMLParseListener listener=null;

	public LaolaXMLParser(
			String xml, LaolaXMLParserEventHandler handler,
			ILaolaXMLParseListener listener)
					throws XmlPullParserException, IOException
	{

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		xpp = factory.newPullParser();
		this.handler = handler;
		this.listener=listener;
		xpp.setInput(new StringReader(xml));
	}

	/**
	 * XmlPullParser reports -1 attributes for events other than START_TAG, the only case that
	 * yields null here. doInBackground calls this only on START_TAG, so handlers always get a map,
	 * which is empty for a tag without attributes.
	 */
	private Map<String, String> getAttributes()
	{
		Map<String, String> map = null;
		int acount = xpp.getAttributeCount();
		if (acount != -1)
		{
			Map<String, String> attrs = new HashMap<String, String>(acount);
			for (int x = 0; x < acount; x++)
			{
				attrs.put(xpp.getAttributeName(x), xpp.getAttributeValue(x));
			}
			map = attrs;
		}
		return map;
	}

	@Override
	protected Exception doInBackground(Integer... params)
	{

		try
		{
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_DOCUMENT)
				{
					handler.startDoc();
				}
				else if (eventType == XmlPullParser.START_TAG)
				{
					textValue = null;
					Map<String, String> attr = this.getAttributes();
					handler.startElement(xpp.getName(), attr);
				}
				else if (eventType == XmlPullParser.END_TAG)
				{
					String text = "";
					if (textValue != null)
					{
						text = textValue.toString();
					}
					handler.endElement(xpp.getName(), text);

					textValue = null;
				}
				else if (eventType == XmlPullParser.TEXT)
				{
					// Only the latest TEXT event is kept. START_TAG and END_TAG clear it, so an
					// element without text gets an empty string, not the whitespace before it.
					textValue = new StringBuilder(xpp.getText());
				}
				eventType = xpp.next();
			}
			// Reached only when the loop hits END_DOCUMENT without an exception, so a failed parse
			// never calls endDoc.
			handler.endDoc();
			return null;
		}
		catch (XmlPullParserException e)
		{
			return e;
		}
		catch (IOException e) 
		{
			return e;
		}
	}

	@Override
	protected void onPostExecute(Exception result) {
		
		if(result==null)
		{
			listener.onXMLParsingFinished(handler);
		}
		else
		{
			listener.onXMLParsingError(result,handler);
		}
	}
	
	public static void parse(String xml, LaolaXMLParserEventHandler handler,
			ILaolaXMLParseListener listener) throws XmlPullParserException, IOException
	{
		new LaolaXMLParser(xml,  handler, listener).execute(0);
	}
}
