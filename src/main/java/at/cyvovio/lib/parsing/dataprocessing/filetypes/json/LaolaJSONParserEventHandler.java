/*
 * Base class for handlers that walk a JSON root and report to an ILaolaJSONParseListener. The root
 * is stored through setJsonRootObject, and then readyToParse is called, which subclasses
 * implement. Subclasses inspect the root with getRootIsArray and then read it with getRootObject
 * or getRootArray. They signal the outcome with finished or error, and both pass along the URL
 * kept by the superclass.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.json;

import android.content.Context;
import android.os.Bundle;

import at.cyvovio.lib.parsing.dataprocessing.LaolaParserEventHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LaolaJSONParserEventHandler extends LaolaParserEventHandler {

	private ILaolaJSONParseListener listener = null;
	private Object jsonRoot = null;


	@Deprecated
	public LaolaJSONParserEventHandler(Context ctx, ILaolaJSONParseListener listener, String url) {
		this(ctx, listener, url, null);
	}

	public LaolaJSONParserEventHandler(Context ctx, ILaolaJSONParseListener listener, String url, Bundle extras) {
		super(ctx, url, extras);
		this.listener = listener;
	}

	public void setJsonRootObject(Object jsonRoot) {
		this.jsonRoot = jsonRoot;
	}

	/**
	 * Returns false for a JSONObject root and also when no root has been set, so false does not by
	 * itself guarantee that getRootObject returns a value.
	 */
	public boolean getRootIsArray() {
		if (jsonRoot instanceof JSONArray) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This casts without a check, so a JSONArray root throws ClassCastException here, while a null
	 * root returns null.
	 */
	public JSONObject getRootObject() {
		return (JSONObject)jsonRoot;
	}

	public JSONArray getRootArray() {
		return (JSONArray)jsonRoot;
	}


	protected void finished() {
		listener.onParseFinished(getUrl());
	}

	protected void error(Exception e) {
		listener.onJSONParsingError(e, getUrl());
	}

	public ILaolaJSONParseListener getListener() {
		return listener;
	}

	public abstract void readyToParse();
}
