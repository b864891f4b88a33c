/*
 * Hands an already parsed JSON root, either an object or an array, to an event handler by storing
 * it on the handler and then telling it to start.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.json;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class LaolaJSONParser {
		
	public LaolaJSONParser(String json, LaolaJSONParserEventHandler handler, ILaolaJSONParseListener listener) throws XmlPullParserException, IOException {

	}


	public static void parse(Object root, LaolaJSONParserEventHandler handler) {
		// The root must be stored first, because readyToParse implementations read it through the
		// handler's root accessors.
		handler.setJsonRootObject(root);
		handler.readyToParse();
	}
}
