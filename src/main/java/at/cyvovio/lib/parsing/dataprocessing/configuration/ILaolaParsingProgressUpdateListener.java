package at.cyvovio.lib.parsing.dataprocessing.configuration;

/**
 * Told on every tick of a polled request: the time passed since its last fetch and the polling
 * interval, both in milliseconds.
 */
public interface ILaolaParsingProgressUpdateListener {
	void onParsingProgressUpdate(int currentProgress, int interval);
}
