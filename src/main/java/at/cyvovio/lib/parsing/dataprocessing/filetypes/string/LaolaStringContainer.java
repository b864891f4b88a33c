/*
 * A lazily created, process-wide key/value store for strings, reached only through getInstance.
 */
package at.cyvovio.lib.parsing.dataprocessing.filetypes.string;

import java.util.HashMap;

public class LaolaStringContainer {
	private static LaolaStringContainer instance = null;
	
	private HashMap<String,String> stringMap = null;
	
	private LaolaStringContainer() {
		stringMap = new HashMap<String, String>();
	}
	
	public static LaolaStringContainer getInstance() {
		if (instance==null) {
			instance = new LaolaStringContainer();
		}
		
		return instance;
	}
	
	public String getStringForKey(String key) {
		// Returns null for a key that was never written or that was written with a null value.
		return stringMap != null ? stringMap.get(key) : null;
	}
	
	public void writeString(String key, String value) {
		if (stringMap != null) {
			// Writing a key that already exists overwrites its previous value.
			stringMap.put(key, value);
		}
	}
}
