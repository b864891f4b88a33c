/*
 * Feeds XML strings straight to LaolaXMLParser.parse, with a Recorder as both handler and
 * listener, then checks the recorded callback sequence or the error. Recorder turns each callback
 * into a short text entry, so one string comparison checks order, attributes and element values.
 */
package at.cyvovio.lib.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import at.cyvovio.AppTestCase;
import at.cyvovio.TestSupport;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.ILaolaXMLParseListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParser;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.xml.LaolaXMLParserEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaolaXMLParserTest extends AppTestCase {

    @Test
    public void elementsGetTheirTextAndAnEmptyElementGetsAnEmptyString() throws Exception {
        Recorder recorder = parse("<VIDEO ID=\"7\">\n  <TITLE>Final</TITLE>\n  <DESCRIPTION></DESCRIPTION>\n  <TVLINK/>\n</VIDEO>");

        assertEquals(null, recorder.error);
        // Whitespace between children produces no event. The empty DESCRIPTION and the
        // self-closing TVLINK both end with an empty value, and VIDEO ends with only the newline
        // after its last child.
        assertEquals("[startDoc, <VIDEO {ID=7}>, <TITLE {}>, TITLE=Final, <DESCRIPTION {}>, DESCRIPTION=, <TVLINK {}>, TVLINK=, VIDEO=\n, endDoc]",
                recorder.events.toString());
    }

    @Test
    public void malformedXmlReachesTheErrorCallback() throws Exception {
        // TITLE is not closed, so the parse fails.
        Recorder recorder = parse("<VIDEO><TITLE>open</VIDEO>");

        // instanceof is false for null, so this also proves the error callback ran.
        assertTrue(recorder.error instanceof Exception);
    }

    private static Recorder parse(String xml) throws Exception {
        Recorder recorder = new Recorder(RuntimeEnvironment.getApplication());
        LaolaXMLParser.parse(xml, recorder, recorder);
        // Both callbacks set done, so this wait ends on success and on failure alike.
        TestSupport.waitFor("the parser", () -> recorder.done);
        return recorder;
    }

    /** Records the events a handler receives, and the listener's outcome. */
    static class Recorder extends LaolaXMLParserEventHandler implements ILaolaXMLParseListener {
        final List<String> events = new ArrayList<String>();
        volatile boolean done;
        /**
         * Not volatile, but it is written before the volatile done flag, so a thread that reads
         * done as true also sees it.
         */
        Exception error;

        Recorder(Context ctx) {
            // The cast picks the constructor overload that takes a Bundle.
            super(ctx, "test", (Bundle) null);
        }

        @Override
        public void startDoc() {
            events.add("startDoc");
        }

        @Override
        public void endDoc() {
            events.add("endDoc");
        }

        @Override
        public void startElement(String nodeName, Map<String, String> attributes) {
            events.add("<" + nodeName + " " + attributes + ">");
        }

        @Override
        public void endElement(String nodeName, String val) {
            events.add(nodeName + "=" + val);
        }

        @Override
        public void onXMLParsingFinished(LaolaXMLParserEventHandler handler) {
            done = true;
        }

        @Override
        public void onXMLParsingError(Exception e, LaolaXMLParserEventHandler handler) {
            error = e;
            done = true;
        }
    }
}
