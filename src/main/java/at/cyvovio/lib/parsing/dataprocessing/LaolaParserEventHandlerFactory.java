/*
 * Reflection and conversion helpers used when building parser event handlers.
 */
package at.cyvovio.lib.parsing.dataprocessing;

import android.os.Bundle;

import java.lang.reflect.Constructor;
import java.util.Map;

public class LaolaParserEventHandlerFactory {
	
	/**
	 * getConstructor finds only public constructors with exactly these parameter types; the
	 * exception is swallowed, so callers get null when none matches.
	 */
	protected static Constructor<?> obtainConstructor(Class<?> handlerClass, Class<?>... args) {
    	
    	Constructor<?> constr = null;
    	
    	//get the correct constructor
    	try {
    		constr = handlerClass.getConstructor(args);
		} catch (NoSuchMethodException e) {
		}
        
		
		return constr;
	}
	
	
	/**
	 * Each entry is copied as a string; an empty map gives an empty Bundle.
	 */
	protected static Bundle tranformMapIntoBundle(Map<String, String> extras) {

		Bundle bundleExtras = new Bundle();

		for (String key : extras.keySet()) {
			
			String value = extras.get(key);
			bundleExtras.putString(key, value);
			
		}
		
		return bundleExtras;
	}

}
