/*
 * Creates a JSON event handler from a class name by reflection. It returns null when the name is
 * null or empty, when the class is not found, or when construction throws one of the caught
 * reflective exceptions. It prefers a constructor taking Context, listener, URL and a Bundle of
 * extras, built from the string map. If that constructor is missing, it falls back to the
 * three-argument form without extras.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.json;

import android.content.Context;
import android.os.Bundle;

import at.cyvovio.lib.parsing.dataprocessing.LaolaParserEventHandlerFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class LaolaJSONParserEventHandlerFactory extends LaolaParserEventHandlerFactory {

	public static LaolaJSONParserEventHandler newInstance(Context ctx, ILaolaJSONParseListener listener, String handlerName, String url, Map<String,String> extras) {
		LaolaJSONParserEventHandler ret = null;

		if (handlerName!=null && !handlerName.equals("")) {
			Class<? extends LaolaJSONParserEventHandler> handlerClass = null;
			try {
				handlerClass = Class.forName(handlerName).asSubclass(LaolaJSONParserEventHandler.class);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			if (handlerClass!=null) {
				Bundle bundleExtras = null;
				try {
					if (extras != null) {
						// When no extras map is given, bundleExtras stays null and the handler
						// receives a null Bundle.
						bundleExtras = tranformMapIntoBundle(extras);
					}
					// A null result from the parent factory's lookup selects the three-argument
					// fallback below.
					Constructor<?> constr = obtainConstructor(handlerClass, Context.class, ILaolaJSONParseListener.class, String.class, Bundle.class);
					if (constr != null) {
						ret = (LaolaJSONParserEventHandler) constr.newInstance(ctx, listener, url, bundleExtras);
					} else {
						// fall back to the constructor without extras
						constr = obtainConstructor(handlerClass, Context.class, ILaolaJSONParseListener.class, String.class);
						ret = (LaolaJSONParserEventHandler) constr.newInstance(ctx, listener, url);
					}

				} catch (InstantiationException e) {
					// Each reflective failure is only printed, so the caller sees a null return
					// and gets no exception.
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}

			}
		}

		return ret;
	}


}
