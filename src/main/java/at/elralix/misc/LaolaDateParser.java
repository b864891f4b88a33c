package at.elralix.misc;

public class LaolaDateParser {

	/**
	 * The device clock in milliseconds, the unit in which the server clock is read too.
	 */
	public static long getDeviceTimestamp() {
		return System.currentTimeMillis();
	}
}
