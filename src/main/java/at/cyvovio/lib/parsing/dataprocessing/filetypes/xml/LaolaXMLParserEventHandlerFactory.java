/*
 * Creates an XML event handler by reflection from a fully qualified class name. It tries a
 * (Context, String, Bundle) constructor first and falls back to (Context, String). A null or empty
 * name, a class that cannot be found, or a constructor call that fails with one of the caught
 * reflection exceptions is printed and yields null.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.xml;

import android.content.Context;
import android.os.Bundle;

import at.cyvovio.lib.parsing.dataprocessing.LaolaParserEventHandlerFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class LaolaXMLParserEventHandlerFactory extends
		LaolaParserEventHandlerFactory
{

	public static LaolaXMLParserEventHandler newInstance(Context ctx,
			String handlerName, String url, Map<String, String> extras)
	{
		if ((handlerName == null) || handlerName.equals(""))
		{
			return null;
		}
		Class<? extends LaolaXMLParserEventHandler> handlerClass = null;
		try
		{
			handlerClass = Class.forName(handlerName).asSubclass(
					LaolaXMLParserEventHandler.class);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}

		if (handlerClass != null)
		{
			Bundle bundleExtras=null;
			try
			{
				if (extras!=null)
				{
					// The string map is converted only when it is present; otherwise the
					// three-argument constructor receives a null Bundle.
					bundleExtras = tranformMapIntoBundle(extras);
				}
				
				Constructor<?> constr = obtainConstructor(handlerClass, Context.class, String.class, Bundle.class);

				if (constr != null)
				{
					return (LaolaXMLParserEventHandler) constr.newInstance(ctx,
							url, bundleExtras);
				}
				else
				{
					constr = obtainConstructor(handlerClass,
							Context.class, String.class);

					return (LaolaXMLParserEventHandler) constr.newInstance(ctx,
							url);
				}
			}
			catch (InstantiationException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}

		}
		return null;
	}
}
