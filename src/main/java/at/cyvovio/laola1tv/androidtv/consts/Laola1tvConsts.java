package at.cyvovio.laola1tv.androidtv.consts;

/**
 * Class to store constants in a central place
 */
public class Laola1tvConsts {
    /**
     * Constants for debugging purpose
     */
    public static class DEBUG_OPTIONS {
        private static final boolean DEBUG = false;
    }

    /**
     * Constants for the extras field on intents
     */
    public static class EXTRAS {
        /**
         * This key is shared by the recommendation intent and Laola1tvMainActivity.
         */
        public static final String EXTRA_URL = "extra_url";
    }

    /**
     * URLs for the backend and webapp
     */
    public static class URLS {
        private static final String MAIN_DEV_URL = "http://dev-host.example/smarttv/";
        private static final String MAIN_PROD_URL = "https://www.cyvovio.tv/service/smarttv/gtv/";
        private static final String VIDEO_RECOMMENDATION_URL = "http://www.cyvovio.tv/feed/app_video.feed.php?customerID=1001&targetID=11&platform=android&rows=3&template=28";

        /**
         * Gets the main URL depending if DEBUG is set to true
         */
        public static String getMainURL() {
            // DEBUG is false, so this always returns the production URL.
            return DEBUG_OPTIONS.DEBUG ? MAIN_DEV_URL : MAIN_PROD_URL;
        }

        /**
         * Gets the webapp URL to play a VoD content and pass the ID of the content into the webapp
         */
        public static String getVideoURL(int videoId) {
            // The result always begins with getMainURL(), followed by "/#/player/" and the id. For
            // id 42 it ends in "/#/player/42".
            return new StringBuilder(getMainURL()).append("/#/player/").append(videoId).toString();
        }

        /**
         * Gets the video recommendation URL to fetch dynamic data into the recommendations
         */
        public static String getVideoRecommendationUrl() {
            return VIDEO_RECOMMENDATION_URL;
        }
    }
}
