/*
 * Shared constants: a flag for WebView hardware acceleration, device size categories, game status
 * values that each carry a sort weight and a display string, and key names for extras.
 */
package at.elralix.misc.constants;

public class LaolaUtilConstants {
	
    /**
     * Public and not final, so any code can change it at runtime, and readers see whatever value
     * was set last.
     */
    public static boolean USE_WEBVIEW_HARDWARE_ACCELERATION = true;

    @SuppressWarnings("unused")
	public static enum DEVICE_TYPES{
    	PHONE, TABLET_7, TABLET_10
    }

	/**
	 * Sort weights put live states (0) first, then pre-event (1), then post-event (2), and every
	 * interrupted state last (3); several constants share weight 3.
	 */
	public static enum GAME_STATUS{
		PREEVENT(1, "pre-event"), MIDEVENT(0, "mid-event"), POSTEVENT(2, "post-event"), CANCELED(3, "canceled"), ANNULLED(3, "annulled"), HALTED(3, "halted"), FORFEITED(3, "forfeited"), RESCHEDULED(3, "rescheduled"), POSTPONED(3, "postponed"), DELAYED(3, "delayed"),
		OPTA_PREEVENT(1, "PreMatch"),OPTA_LIVE(0, "Live"),OPTA_HALFTIME(0, "HalfTime"), OPTA_POSTEVENT(2, "FullTime"), OPTA_POSTPONED(3, "Postponed");

		int sort = 0;
		String name = null;

		GAME_STATUS(int sort, String name){
			this.sort = sort;
			this.name = name;
		}

		public int getSortFactor(){
			return sort;
		}

		@Override
		public String toString() {
			return name;
		}

		/**
		 * Exact, case-sensitive match on the display string: "FullTime" matches OPTA_POSTEVENT but
		 * "fulltime" matches nothing, and null gives false.
		 */
		public boolean is(String input){
			return name.equals(input);
		}
	}

	public interface EXTRAS_KEYS{
		public static final String CONTENTPAGE = "contentpage";
		public static final String CONTENTKEY = "contentKey";
		public static final String ITEMKEY = "itemKey";
		public static final String URL = "url";
		public static final String SUBCONTENT = "subcontent";
	}
}
