package at.cyvovio.lib.parsing.dataprocessing.filetypes.xml;

import android.content.Context;
import android.os.Bundle;

import at.cyvovio.lib.parsing.dataprocessing.LaolaParserEventHandler;

import java.util.Map;

/**
 * Receives document and element events from LaolaXMLParser, in document order, on the parser's
 * background thread.
 */
public abstract class LaolaXMLParserEventHandler extends LaolaParserEventHandler {


	/**
	 * 
	 * @param ctx
	 *            The context from where it is created
	 * @param url
	 *            The data url
	 * @deprecated  Use {@link #LaolaXMLParserEventHandler(Context, String, Bundle) LaolaXMLParserEventHandler(Context ctx, String url, Bundle extras)} instead
	 */
	@Deprecated
	public LaolaXMLParserEventHandler(Context ctx, String url) {
		this(ctx, url, null);
	}

	/**
	 * 
	 * @param ctx
	 *            The context from where it is created
	 * @param url
	 *            The data url
	 * @param extras
	 *            bundle useful to pass parameters to the specific Handler
	 */
	public LaolaXMLParserEventHandler(Context ctx, String url, Bundle extras) {
		super(ctx, url, extras);
	}

	public abstract void startDoc();

	public abstract void endDoc();

	public abstract void startElement(String nodeName,
			Map<String, String> attributes);

	/**
	 * val is the text collected since the last TEXT event, or an empty string, never null.
	 */
	public abstract void endElement(String nodeName, String val);
}
