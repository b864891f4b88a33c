/*
 * Receives a fetched url's response string, or the exception that stopped fetching.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.string;

public interface ILaolaStringFetchingListener {
	void onStringFetchingFinished(String url, String response);

	void onStringFetchingError(Exception e, String url);
}
