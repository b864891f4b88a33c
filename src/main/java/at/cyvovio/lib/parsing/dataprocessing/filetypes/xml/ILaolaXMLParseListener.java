/*
 * Receives the XML event handler when parsing ends, whether it succeeded or failed.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.xml;

public interface ILaolaXMLParseListener {
	void onXMLParsingFinished(LaolaXMLParserEventHandler handler);

	void onXMLParsingError(Exception e, LaolaXMLParserEventHandler handler);
}
