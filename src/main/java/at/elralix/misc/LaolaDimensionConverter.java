package at.elralix.misc;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LaolaDimensionConverter {

	private static final Pattern DIMENSION = Pattern.compile("\\s*([-+]?(?:\\d+\\.?\\d*|\\.\\d+))\\s*([a-z]+)\\s*");

	private static final Map<String, Integer> UNITS = new HashMap<String, Integer>();

	static {
		UNITS.put("px", TypedValue.COMPLEX_UNIT_PX);
		UNITS.put("dp", TypedValue.COMPLEX_UNIT_DIP);
		UNITS.put("dip", TypedValue.COMPLEX_UNIT_DIP);
		UNITS.put("sp", TypedValue.COMPLEX_UNIT_SP);
		UNITS.put("pt", TypedValue.COMPLEX_UNIT_PT);
		UNITS.put("in", TypedValue.COMPLEX_UNIT_IN);
		UNITS.put("mm", TypedValue.COMPLEX_UNIT_MM);
	}

	/**
	 * Converts a dimension such as "8dp", "12sp" or "10px" to whole pixels for the given metrics,
	 * rounded as Android rounds a dimension pixel size: a non-zero value never becomes 0.
	 *
	 * @throws IllegalArgumentException for a string that is not a number followed by a known unit
	 */
	public static int stringToDimensionPixelSize(String dimension, DisplayMetrics metrics) {
		Matcher matcher = DIMENSION.matcher(dimension);
		Integer unit = matcher.matches() ? UNITS.get(matcher.group(2)) : null;
		if (unit == null) {
			throw new IllegalArgumentException("Not a dimension: " + dimension);
		}

		float value = Float.parseFloat(matcher.group(1));
		float pixels = TypedValue.applyDimension(unit, value, metrics);
		int size = (int) (pixels >= 0 ? pixels + 0.5f : pixels - 0.5f);
		if (size != 0 || value == 0) {
			return size;
		}
		return value > 0 ? 1 : -1;
	}
}
