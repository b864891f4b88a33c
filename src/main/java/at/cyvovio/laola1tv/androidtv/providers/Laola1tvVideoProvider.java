package at.cyvovio.laola1tv.androidtv.providers;

import android.content.Context;

import at.cyvovio.laola1tv.androidtv.consts.Laola1tvConsts;
import at.cyvovio.laola1tv.androidtv.handler.Laola1tvVideoHandler;
import at.cyvovio.laola1tv.androidtv.objects.Laola1tvVideoObject;
import at.cyvovio.lib.parsing.dataprocessing.LaolaVolleyDataProcessor;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.ILaolaXMLParseListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import java.util.List;

/**
 * Customized provider for videos to be displayed in Recommendations within notifications
 */
public class Laola1tvVideoProvider {
    /**
     * The URL is resolved once, when the class is loaded.
     */
    private static final String VIDEO_URL = Laola1tvConsts.URLS.getVideoRecommendationUrl();

    private static Laola1tvVideoProvider instance = null;

    private Context ctx;
    private LaolaVolleyDataProcessor processor = null;

    private Laola1tvVideoProvider(Context ctx) {
        this.ctx = ctx;
        processor = new LaolaVolleyDataProcessor(ctx);
    }

    /**
     * Singleton instance getter
     */
    public static Laola1tvVideoProvider getInstance(Context ctx) {
        if (instance == null) {
            instance = new Laola1tvVideoProvider(ctx);
        }

        return instance;
    }

    /**
     * Fetches the recommendation videos from the backend.
     * The listener gets called with the parsed videos or with the parsing error.
     *
     * @param listener call back when data fetching is finished
     */
    public void getVideos(final IOnVideosFetchedListener listener) {
        // A new handler per request gives each result list its own priorities starting at 0.
        processor.addXMLRequest(VIDEO_URL, new Laola1tvVideoHandler(ctx, VIDEO_URL, null), new ILaolaXMLParseListener() {
            @Override
            public void onXMLParsingFinished(LaolaXMLParserEventHandler handler) {
                // Without a listener, the parsed list and any error are discarded.
                if (listener != null) {
                    listener.onVideosFetched(((Laola1tvVideoHandler) handler).getVideoList());
                }
            }

            @Override
            public void onXMLParsingError(Exception e, LaolaXMLParserEventHandler handler) {
                if (listener != null) {
                    listener.onException(e);
                }
            }
        }, "UTF-8");

        // The queue is processed right away, so the request starts as soon as this method runs.
        processor.processQueue();
    }

    /**
     * Clear the queue of upcoming requests
     */
    public void clearProcessQueue() {
        processor.clearQueue();
    }


    /**
     * Interface for callback when the videos are fetched
     */
    public interface IOnVideosFetchedListener {
        void onException(Exception e);

        void onVideosFetched(List<Laola1tvVideoObject> fetchedData);
    }
}
