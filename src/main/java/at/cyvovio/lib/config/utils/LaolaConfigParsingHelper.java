package at.cyvovio.lib.config.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;

import at.cyvovio.lib.LaolaApp;
import at.cyvovio.lib.config.activities.LaolaBaseConfigActivity;
import at.cyvovio.lib.config.consts.LaolaConfigConsts;
import at.cyvovio.lib.config.model.LaolaContentConfig;
import at.cyvovio.lib.config.model.LaolaContentPage;
import at.cyvovio.lib.config.model.LaolaContentPageLayout;
import at.cyvovio.lib.config.model.LaolaContentParsingInfo;
import at.cyvovio.lib.config.parserhandler.LaolaConfigParserHandler;
import at.cyvovio.lib.config.provider.LaolaSystemConfigData;
import at.cyvovio.lib.config.settings.LaolaConfigSettings;
import at.cyvovio.lib.parsing.dataprocessing.LaolaVolleyDataProcessor;
import at.cyvovio.lib.parsing.dataprocessing.configuration.ILaolaParsingFinishedListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.elralix.misc.LaolaUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Map;

/**
 * This class, which implements the ILaolaParsingFinishedListener-interface, is used to retrieve the content of the config file from a remote URL.
 * If all checks were ok, the {@see LaolaBaseConfigActivity#configChecked()} method will be called. Alternatively, {@see LaolaBaseConfigActivity#configCheckingFailed()} will get called if the config check fails. 
 *
 */
public class LaolaConfigParsingHelper implements ILaolaParsingFinishedListener {
	
	private static LaolaConfigParsingHelper instance;
	
	private LaolaBaseConfigActivity currentActivity;
	private final String configUrl;
	
	protected LaolaBaseConfigActivity getCurrentActivity() {
		return currentActivity;
	}

	public LaolaConfigParsingHelper(String configUrl) {
		
		
		this.configUrl = configUrl;
		
	}
	
	private boolean failed;
	/**
	 * The server's last-modified of a config being downloaded, -1 when none was obtained; stored
	 * only once that config has been parsed.
	 */
	private long serverLastModified = -1;

	public void loadConfigIfRequired(LaolaBaseConfigActivity currentActivity) {
		this.currentActivity = currentActivity;
		
		// failed is reset on each load and is set only by parsingError. It is read after
		// parseAppSpecificFiles.
		failed = false;
		checkIfConfigParsingRequired();
	}
	
	private void checkIfConfigParsingRequired() {
		// Without both storage permissions, the last-modified check is skipped and the remote
		// config is always fetched.
		if (ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			
			doConfigParsing(false);
			return;
		}
		
		new AsyncTask<Void,Void,Boolean>(){
			@Override
			protected Boolean doInBackground(Void... params) {
				return checkConfigLastModified();
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				// result is true when the remote config changed, when its timestamp is unknown, or
				// when the app forces parsing. Only then is the remote config fetched; otherwise
				// the cached file is used.
				doConfigParsing(!result);
			}
		}.execute();
	}
	
	private void doConfigParsing(boolean useLocal) {
		
		if(!useLocal) {
			LaolaVolleyDataProcessor processor = ((LaolaApp) currentActivity.getApplication()).getConfigurationManager().getProcessor();
			processor.addJsonObjectRequest(new LaolaConfigParserHandler(currentActivity.getApplication(), createConfigParsingListener(), configUrl, null));

			// The cached response for the config URL is dropped before the queue runs, so the
			// request goes to the network.
			processor.clearCacheEntry(configUrl);
			processor.processQueue();
		} else {
			loadLocalConfig();
		}
		
	}
	
	protected void parseAppSpecificFiles() {
		
	}
	
	private void loadLocalConfig() {
		// The streams are closed however reading ends.
		try (FileInputStream fis = new FileInputStream( new File(currentActivity.getCacheDir(), "") + LaolaConfigConsts.FILE_NAMES.LOCAL_CONFIG );
				ObjectInputStream in = new ObjectInputStream(fis)) {
			String configString = (String) in.readObject();
			
			Gson gson = new GsonBuilder().registerTypeAdapter(LaolaContentPageLayout.class, new LaolaContentPageLayoutDeserializer(currentActivity)).setPrettyPrinting().create();
			LaolaContentConfig config = gson.fromJson(configString, LaolaContentConfig.class);
			// An empty cache gives no config and is treated like a malformed one.
			if (config == null)
				throw new IOException("The cached config is empty");

			LaolaSystemConfigData.setConfiguration(checkConfig(config));
		    
		    parseAppSpecificFiles();
		    
		    if(!failed)
		    	currentActivity.configChecked();
		    else currentActivity.configCheckingFailed();
		    
		} catch (IOException | ClassNotFoundException | JsonParseException e) {
		    e.printStackTrace();
			currentActivity.configCheckingFailed();
		}
	}
	
	private ILaolaJSONParseListener createConfigParsingListener() {
		
		return new ILaolaJSONParseListener() {
			
			@Override
			public void onParseFinished(String url) {
				if (serverLastModified != -1)
					LaolaConfigSettings.setConfigLastModified(currentActivity.getApplication(), serverLastModified);
				parseAppSpecificFiles();
				
				if(!failed) {					
					currentActivity.configChecked();
				} else {
					currentActivity.configCheckingFailed();
				}
			
			}
			
			@Override
			public void onJSONParsingError(Exception e, String url) {
				// A failed remote parse does not fall back to the cached config.
				currentActivity.configCheckingFailed();
			}
			
		};
	}
	
	private boolean checkConfigLastModified(){
		boolean hasModified = false;
		long currLastModified = LaolaConfigSettings.getConfigLastModified(currentActivity.getApplicationContext());
		long lastModified = LaolaUtils.getLastModifiedTimestamp(configUrl, 1000);
		// When the server timestamp can't be obtained, the remote config is fetched, but the
		// stored timestamp is left unchanged.
		if (lastModified == -1) {
			hasModified = true;
		} else if(((LaolaApp)currentActivity.getApplication()).forceParsing() || lastModified != currLastModified){
			hasModified = true;
			
			// The new timestamp is stored once the remote config has been parsed, so a failed
			// fetch is tried again on the next start.
			serverLastModified = lastModified;
		}
		return hasModified;
	}

	@Override
	public void parsingStarted(String url, int parsingOrder) {
	}

	@Override
	public void parsingFinished(String url, int parsingOrder) {
	}

	@Override
	public void parsingError(Exception e, String url, int parsingOrder) {
		failed = true;
	}
	
	/**
	 * Mutates and returns the given config. Null parsing infos or a null page map are tolerated.
	 */
	public static LaolaContentConfig checkConfig(LaolaContentConfig config){

		/* Set base URL of parsing infos to their configured url */
		Map<String, LaolaContentParsingInfo> parsingInfoMap = config.getParsingInfos();
		if(parsingInfoMap != null){
			for(String key : parsingInfoMap.keySet()){
				LaolaContentParsingInfo info = parsingInfoMap.get(key);
				info.setBaseUrl(info.getUrl());
			}
		}
		
		/* Replace pages that have a parent page with a page built from the parent and their own fragment class */
		Map<String, LaolaContentPage> contentPageMap = config.getContentPageMap();
		if(contentPageMap == null){
			return config;
		}
		
		// key = the content key for the map
		// page = the current content page
		for(String key : contentPageMap.keySet()){
			LaolaContentPage page = contentPageMap.get(key);
			
			// Overwriting the value of an existing key is not a structural change, so iterating
			// keySet stays valid. A parent key absent from the map leaves the page unchanged.
			if(page.getParentPage() != null){
				LaolaContentPage parentPage = contentPageMap.get(page.getParentPage());
				if(parentPage != null){
					String fragmentClass = page.getFragmentClass();
					// Which version of a parent is used, raw or already merged, depends on the
					// map's iteration order.
					LaolaContentPage mergedPage = new LaolaContentPage(fragmentClass, parentPage);
					
					contentPageMap.put(key, mergedPage);
				}
			}
		}
		
		config.setContentPages(contentPageMap);
		
		return config;
	}

}
