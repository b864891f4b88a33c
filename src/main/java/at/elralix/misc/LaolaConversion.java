/*
 * Parses strings to numbers without throwing. Any failure, including null input, yields -1 for int
 * and long, or 0 for float and double.
 */
package at.elralix.misc;

public class LaolaConversion {
	
	
	// safe conversion of a string to an integer value, prevents crashes if string is no numeric
	public static final int makeSafeIntegerConversion(String input) {
		// An input of "-1" also returns -1, so callers cannot tell it apart from unparseable text.
		int returnInteger = -1;
		
		try {
			returnInteger = Integer.parseInt(input);
		} catch(Exception e) {}
		
		return returnInteger;
	}
	
	
	public static final long makeSafeLongConversion(String input) {
		long returnLong = -1;
	
		try {
			returnLong = Long.parseLong(input);
		} catch(Exception e) {}
		
		return returnLong;
	}

	public static final float makeSafeFloatConversion(String input) {
		// As with -1 above, a parsed "0" looks the same as a failure.
		float returnFloat = 0;
		
		try {
			returnFloat = Float.parseFloat(input);
		} catch(Exception e) {}
		
		return returnFloat;
	}
	
	public static final double makeSafeDoubleConversion(String input) {
		double returnDouble = 0.0f;
	
		try {
			returnDouble = Double.parseDouble(input);
		} catch(Exception e) {}
		
		return returnDouble;
	}
	

	
	
	
}
