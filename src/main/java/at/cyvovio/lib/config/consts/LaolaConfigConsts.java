/*
 * Groups the content config's string keys and numeric codes into nested interfaces, whose fields
 * are implicitly public static final.
 */
package at.cyvovio.lib.config.consts;

public class LaolaConfigConsts {

	/**
	 * Name of the page-extras group that LaolaBaseConfigActivity copies into a fragment's Bundle.
	 */
	public static final String FRAGMENT_BUNDLE_DETAILS_KEY = "fragmentDetails";
	
	public interface FILE_NAMES {
		String LOCAL_CONFIG = "config";
	}
	
	public interface MISC_KEYS {
		String SERVERTIMESTAMP_KEY = "serverTimestamp";
	}
	
	public interface FILE_TYPES {
		int XML = 1;
		int JSON = 2;
		int HTML = 3;
		int STRINGVAL = 6;
	}
	
	public interface EXTRAS_KEYS {
		String URL = "url";
		String CONTENTKEY = "contentKey";
		String REQUEST_KEY = "requestKey";
		String SUBCONTENT = "subcontent";
		String CONTENTPAGE = "contentpage";
		String CORE_EXTRAS = "coreExtras";
	}
	
	public interface EXTRA_BUNDLE_KEYS {
		String PARSINGEXTRAS = "parsingExtras";
		String WEBVIEWEXTRAS = "webViewExtras";
	}
	
	public interface WEBVIEW_EXTRA_KEYS {
		String ENABLE_SELECTION = "enableSelection";
		String ENABLE_ZOOM = "enableZoom";
	}
	
}
