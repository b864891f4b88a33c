package at.cyvovio.lib.parsing.dataprocessing.configuration;

/**
 * Told when a managed request for a url starts, finishes or fails. parsingOrder is the order given
 * when the request was registered.
 */
public interface ILaolaParsingFinishedListener {
	void parsingStarted(String url, int parsingOrder);

	void parsingFinished(String url, int parsingOrder);

	void parsingError(Exception e, String url, int parsingOrder);
}
