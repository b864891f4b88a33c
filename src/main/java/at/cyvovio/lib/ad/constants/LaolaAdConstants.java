/*
 * Holds a shared string constant that names the ad-closed action.
 */
package at.cyvovio.lib.ad.constants;

public class LaolaAdConstants {

	public static final String ACTION_AD_CLOSED = "Ad closed";
}
