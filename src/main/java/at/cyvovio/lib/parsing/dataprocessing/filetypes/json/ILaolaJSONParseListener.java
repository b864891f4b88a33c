/*
 * Told the url once JSON parsing finished, or the error that stopped it.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.json;

public interface ILaolaJSONParseListener {
	void onParseFinished(String url);

	void onJSONParsingError(Exception e, String url);
}
