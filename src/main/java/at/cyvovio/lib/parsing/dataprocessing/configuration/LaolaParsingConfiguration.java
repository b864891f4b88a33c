/*
 * Holds one listener's subscription to a URL's request: the finish listener, an optional progress
 * listener, the order number passed back with every callback, and whether the subscription
 * survives past the first finish or error.
 */
package at.cyvovio.lib.parsing.dataprocessing.configuration;

public class LaolaParsingConfiguration
{

    private ILaolaParsingFinishedListener finishListener = null;
    /**
     * Passed back unchanged in each start, finish and error callback. The manager notifies
     * configurations in list order, not sorted by this value.
     */
    private int parsingOrder = 0;
    private ILaolaParsingProgressUpdateListener progListener = null;
    /**
     * When true, the manager keeps this configuration after a finish or error; when false, it
     * removes it after the first one.
     */
    private boolean parseFrequently = false;

    public LaolaParsingConfiguration(ILaolaParsingProgressUpdateListener progListener, int parsingOrder, ILaolaParsingFinishedListener finishListener, boolean parseFrequently)
    {
        super();
        this.progListener = progListener;
        this.parsingOrder = parsingOrder;
        this.finishListener = finishListener;
        this.parseFrequently = parseFrequently;
    }


    /**
     * These shorter constructors default to no progress listener; the last one also uses order 0.
     * Only this one can set frequent, the others are one-shot.
     */
    public LaolaParsingConfiguration(int parsingOrder, ILaolaParsingFinishedListener finishListener, boolean parseFrequently)
    {
        this(null,parsingOrder,finishListener,parseFrequently);
    }

    public LaolaParsingConfiguration(int parsingOrder, ILaolaParsingFinishedListener finishListener)
    {
        this(null, parsingOrder, finishListener, false);
    }

    public LaolaParsingConfiguration(ILaolaParsingFinishedListener finishListener)
    {
        this(null, 0, finishListener, false);
    }

    public ILaolaParsingFinishedListener getFinishListener() {
        return finishListener;
    }

    public int getParsingOrder() {
        return parsingOrder;
    }

    public ILaolaParsingProgressUpdateListener getProgListener() {
        return progListener;
    }

    /**
     * A change takes effect at the next finish or error, where the manager decides whether to keep
     * this configuration.
     */
    public void setParseFrequently(boolean parseFrequently)
    {
        this.parseFrequently = parseFrequently;
    }

    public boolean parseFrequently()
    {
        return this.parseFrequently;
    }



}
