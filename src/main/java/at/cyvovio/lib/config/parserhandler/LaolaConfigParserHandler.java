/*
 * Turns a downloaded configuration JSON into the app-wide content configuration and keeps a copy
 * on disk. readyToParse deserializes the root object with Gson, using the page-layout deserializer
 * for layout fields, normalizes it through checkConfig, publishes it through
 * LaolaSystemConfigData, caches the raw JSON text and only then calls finished().
 */
package at.cyvovio.lib.config.parserhandler;

import android.content.Context;
import android.os.Bundle;

import at.cyvovio.lib.config.consts.LaolaConfigConsts;
import at.cyvovio.lib.config.model.LaolaContentConfig;
import at.cyvovio.lib.config.model.LaolaContentPageLayout;
import at.cyvovio.lib.config.provider.LaolaSystemConfigData;
import at.cyvovio.lib.config.utils.LaolaConfigParsingHelper;
import at.cyvovio.lib.config.utils.LaolaContentPageLayoutDeserializer;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.ILaolaJSONParseListener;
import at.cyvovio.lib.parsing.dataprocessing.filetypes.json.LaolaJSONParserEventHandler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.json.JSONObject;

public class LaolaConfigParserHandler extends LaolaJSONParserEventHandler {

	public LaolaConfigParserHandler(Context ctx, ILaolaJSONParseListener listener, String url, Bundle extras) {
		super(ctx, listener, url, extras);
	}

	@Override
	public void readyToParse() {
		JSONObject rootObj = getRootObject();
		
		// The context lets the layout deserializer choose between default and tablet layouts and
		// convert dimension strings to pixels.
		Gson gson = new GsonBuilder().registerTypeAdapter(LaolaContentPageLayout.class, new LaolaContentPageLayoutDeserializer(getContext())).setPrettyPrinting().create();
		LaolaContentConfig config = gson.fromJson(rootObj.toString(), LaolaContentConfig.class);
		
		// checkConfig copies each parsing info's url into its base url and swaps child pages for
		// pages merged with their parent, so the stored configuration is already normalized.
		LaolaSystemConfigData.setConfiguration( LaolaConfigParsingHelper.checkConfig(config) );
		
		writeConfigRootObject(rootObj);
		
		// Runs after the configuration is published and the cache is written; a failed cache write
		// only prints its trace and does not stop this call.
		finished();
	}
	
	private void writeConfigRootObject(JSONObject configObj) {
		// This path must match the one loadLocalConfig in LaolaConfigParsingHelper builds, since
		// that method reads the file back with ObjectInputStream. The file is closed even when the
		// write fails.
		try (FileOutputStream fos = new FileOutputStream( new File(getContext().getCacheDir(), "")  + LaolaConfigConsts.FILE_NAMES.LOCAL_CONFIG );
		     ObjectOutputStream out = new ObjectOutputStream(fos)) {
		    // Stored as JSON text, the form loadLocalConfig reads back and deserializes with the
		    // same Gson setup.
		    out.writeObject(configObj.toString());
		} catch (IOException e) {
		    e.printStackTrace();
		}
	}

}
