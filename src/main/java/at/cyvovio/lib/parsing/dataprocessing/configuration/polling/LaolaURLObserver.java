package at.cyvovio.lib.parsing.dataprocessing.configuration.polling;

import android.content.Context;
import android.os.Handler;

import at.cyvovio.lib.parsing.dataprocessing.configuration.LaolaConfigurationManager;
import at.cyvovio.lib.parsing.dataprocessing.configuration.LaolaParsingConfiguration;
import at.cyvovio.lib.parsing.dataprocessing.configuration.requests.LaolaParsingRequest;

import java.util.ArrayList;

/**
 * Observes a single URL for changes and also takes care of intermediate information delivery of the request
 *
 */
public abstract class LaolaURLObserver implements Runnable{
	
	private Context ctx=null;
	private boolean running=false;
	private Handler handler=null;
	private int interval=0;
	private LaolaConfigurationManager configManager=null;
	private ArrayList<LaolaParsingConfiguration> infoConfigs=null;
	private int infoInterval=0;
	private int currProgress=0;
	private LaolaParsingRequest request=null;
    
	/**
     * a runnable for each url to observe
     * @param request: the underlying request to observe
     * @param handler: a handler the polling runnable is posted to
     * @param configManager: the manager that processed the configs and request queue
     */
    public LaolaURLObserver(Context ctx, LaolaParsingRequest request, Handler handler, LaolaConfigurationManager configManager){
    	this.ctx=ctx;
    	this.handler=handler;
    	this.request=request;
    	//interval between actual requests is sent in seconds!!
    	this.interval=request.getInterval() * 1000;
    	this.infoInterval=request.getInformInterval();
    	//triggers immediate parsing
    	currProgress=this.interval;
    	this.configManager=configManager;
    	infoConfigs=new ArrayList<LaolaParsingConfiguration>();
    	// This is a snapshot: configs added to the request afterwards get no progress updates. The
    	// non-null filter lets run() call getProgListener() without a check. request.getConfigs()
    	// must not be null.
    	for (LaolaParsingConfiguration config : request.getConfigs()){
    		//add all configs that provide a progress listener
    		if (config.getProgListener()!=null){
    			infoConfigs.add(config);
    		}
    	}
    }
	
	protected LaolaConfigurationManager getConfigManager(){
		return configManager;
	}

	/**
	 * registers the request with the server on poll-process and posts a new runnable
	 */
	@Override
	public void run() {
		if (isRunning()){
			//check for information delivery
			if (infoInterval>0){
				//inform registered listeners
				for (LaolaParsingConfiguration config : infoConfigs){
					// Listeners hear the progress before the request check, so the tick that fires
					// a request reports currProgress equal to interval.
					config.getProgListener().onParsingProgressUpdate(currProgress, interval);
				}
				//check for request
				if (currProgress==interval){
					//issue new request
					request.setParsed(false);
					configManager.informListenersStart(request.getUrl());
					addRequest();
					configManager.getProcessor().processQueue();
					//reset progress for next request: the next tick comes one infoInterval later
					currProgress=infoInterval;
				} else {
					// Cycle example: interval 10000 with infoInterval 2500 reports 2500, 5000, 7500
					// and 10000, so requests fire 10000 ms apart.
					currProgress+=infoInterval;
				}
				//reschedule
				handler.postDelayed(this, infoInterval);
				//check for rescheduling mismatches
				if(currProgress>interval){
					currProgress=interval;
				}
			} else {
				//no informInterval => go directly to request polling
				//issue new request
				request.setParsed(false);
				configManager.informListenersStart(request.getUrl());
				addRequest();
				configManager.getProcessor().processQueue();
				// With an interval of 0 this reposts with no delay.
				handler.postDelayed(this, interval);
			}
		}
	}
	
	/**
	 * adds the observed request to the processor's queue; to be implemented by subclass
	 */
	public abstract void addRequest();

	/**
	 * starts the polling process of the URL
	 */
	public void start() {
		running=true;
		// Each call posts another run. Calling start while running therefore starts a second chain
		// of polls.
		handler.post(this);
	}
	
	/**
	 * stops any pending polling
	 */
	public void stop() {
		// A run already posted is removed, so a start that follows posts the only one.
		running=false;
		handler.removeCallbacks(this);
	}

	/**
	 * checks whether the polling process is still active
	 * @return true if yes, false otherwise
	 */
	public boolean isRunning() {
		return running;
	}

	protected Context getCtx() {
		return ctx;
	}

	protected void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	protected Handler getHandler() {
		return handler;
	}

	protected void setHandler(Handler handler) {
		this.handler = handler;
	}

	protected int getInterval() {
		return interval;
	}

	/**
	 * Takes effect at the next tick, in milliseconds, unlike the request's seconds.
	 */
	protected void setInterval(int interval) {
		this.interval = interval;
	}

	protected ArrayList<LaolaParsingConfiguration> getInfoConfigs() {
		return infoConfigs;
	}

	protected void setInfoConfigs(
			ArrayList<LaolaParsingConfiguration> infoConfigs) {
		this.infoConfigs = infoConfigs;
	}

	protected int getInfoInterval() {
		return infoInterval;
	}

	protected void setInfoInterval(int infoInterval) {
		this.infoInterval = infoInterval;
	}

	protected int getCurrProgress() {
		return currProgress;
	}

	protected void setCurrProgress(int currProgress) {
		this.currProgress = currProgress;
	}

	protected LaolaParsingRequest getRequest() {
		return request;
	}

}
