package at.cyvovio.lib.config.exceptions;

/**
 * The system config was asked for before a configuration was set.
 */
public class LaolaSystemConfigDataNotInitializedException extends Exception {

	public LaolaSystemConfigDataNotInitializedException() {
		super("The system config has not been set yet");
	}
}
