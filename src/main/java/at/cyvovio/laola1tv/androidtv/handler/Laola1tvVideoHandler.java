package at.cyvovio.laola1tv.androidtv.handler;

import android.content.Context;
import android.os.Bundle;

import at.cyvovio.laola1tv.androidtv.objects.Laola1tvVideoObject;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;
import at.elralix.misc.LaolaConversion;

import java.util.ArrayList;
import java.util.Map;

/**
 * Data handler for the VoD items which move inside the notifications
 * This handler parses the XML data and saves the retrieved data inside an {@link ArrayList} of {@link Laola1tvVideoObject}
 */
public class Laola1tvVideoHandler extends LaolaXMLParserEventHandler {
    /**
     * XML tag constants for the XML parser
     * These constants define where the XML parser should search for certain properties
     */
    private static final String VIDEO_TAG = "VIDEO";
    private static final String VIDEO_ID_ATTR = "ID";

    private static final String TITLE_TAG = "TITLE";
    private static final String DESCRIPTION_TAG = "DESCRIPTION";
    private static final String LINK_TAG = "TVLINK";
    private static final String IMAGE_43_TAG = "IMAGE_43";
    private static final String IMAGE_169_TAG = "IMAGE_169";
    private static final String PUBLISH_TIME_TAG = "PUBLISH_TIME";

    /**
     * The {@link Laola1tvVideoObject} which is currently being filled with the XML data
     */
    private Laola1tvVideoObject currentVideo;

    /**
     * {@link ArrayList} where all {@link Laola1tvVideoObject} end up in for further processing
     */
    private ArrayList<Laola1tvVideoObject> videoList;

    /**
     * This is not reset in startDoc, so a reused handler keeps numbering across documents. The
     * provider creates a new handler per request, so numbering starts at 0 there.
     */
    private int priority = 0;

    public Laola1tvVideoHandler(Context ctx, String requestTag, Bundle extras) {
        super(ctx, requestTag, extras);
    }

    /**
     * Init procedure when the the documents starts being parsed
     */
    @Override
    public void startDoc() {
        videoList = new ArrayList<>();
    }

    @Override
    public void endDoc() {
    }

    /**
     * Fill properties with content while parsing
     */
    @Override
    public void startElement(String tag, Map<String, String> attr) {
        if (tag.equals(VIDEO_TAG)) {
            // Each VIDEO element starts a new object, and its priority follows document order: 0,
            // 1, 2 and so on.
            currentVideo = new Laola1tvVideoObject();
            currentVideo.setVideoId(LaolaConversion.makeSafeIntegerConversion(attr.get(VIDEO_ID_ATTR)));
            currentVideo.setPriority(priority++);
        }
    }

    /**
     * Fill properties with content while parsing
     */
    @Override
    public void endElement(String tag, String text) {
        if (tag.equals(VIDEO_TAG)) {
            // Child elements close before their VIDEO, so the object is complete when it is added.
            videoList.add(currentVideo);
        }

        // The null check skips child tags that appear before the first VIDEO. After a VIDEO
        // closes, currentVideo still refers to it, so later stray tags change the last added
        // video.
        if (tag.equals(TITLE_TAG) && currentVideo != null) {
            currentVideo.setTitle(text);
        }

        if (tag.equals(DESCRIPTION_TAG) && currentVideo != null) {
            currentVideo.setDescription(text);
        }

        if (tag.equals(LINK_TAG) && currentVideo != null) {
            currentVideo.setUrl(text);
        }

        if (tag.equals(IMAGE_43_TAG) && currentVideo != null) {
            currentVideo.setTeaserPic(text);
        }

        if (tag.equals(IMAGE_169_TAG) && currentVideo != null) {
            currentVideo.setLargePic(text);
        }

        if (tag.equals(PUBLISH_TIME_TAG) && currentVideo != null) {
            currentVideo.setPublishTime(text);
        }
    }

    /**
     * This is null until startDoc has run.
     */
    public ArrayList<Laola1tvVideoObject> getVideoList() {
        return videoList;
    }
}
