/*
 * Builds a LaolaContentPageLayout from a JSON object that may hold a "default" block and a
 * "tablet" block. The default block is read first, with zero paddings and no background as
 * fallbacks. On tablets, as told by a boolean resource read once in the constructor, the tablet
 * block is then read with the default result as its fallback, so tablet values override only the
 * fields they name. Dimension strings become pixel sizes through the display metrics also captured
 * at construction.
 */
package at.cyvovio.lib.config.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import at.cyvovio.lib.R;
import at.cyvovio.lib.config.model.LaolaContentPageLayout;
import at.elralix.misc.LaolaDimensionConverter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Json Deserializer for {@link LaolaContentPageLayout} elements. Handles "tablet" and "default" entries for the content page layout.
 *
 */
public class LaolaContentPageLayoutDeserializer implements JsonDeserializer<LaolaContentPageLayout> {

	private static final String DEFAULT = "default";
	private static final String TABLET = "tablet";
	
	private boolean isTablet;
	private DisplayMetrics metrics;
	
	public LaolaContentPageLayoutDeserializer(Context context) {
		
		isTablet = context.getResources().getBoolean(R.bool.configLibIsTablet);
		metrics = context.getResources().getDisplayMetrics();
	}
	
	@Override
	public LaolaContentPageLayout deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		JsonObject rootObj = json.getAsJsonObject();
		LaolaContentPageLayout pageLayout = null;
		
		// If neither key is present, or only "tablet" on a non-tablet device, the result is null.
		if(rootObj.has(DEFAULT)) {
			pageLayout = extractLayoutFromJsonObject(rootObj.getAsJsonObject(DEFAULT), null);
		}
		
		// Example on a tablet: default {"paddingTop":"8dp"} and tablet {"paddingLeft":"16dp"} give
		// paddingTop from the default block and paddingLeft from the tablet block.
		if(rootObj.has(TABLET) && isTablet) {
			pageLayout = extractLayoutFromJsonObject(rootObj.getAsJsonObject(TABLET), pageLayout);
		}
		
		return pageLayout;
	}
	
	private LaolaContentPageLayout extractLayoutFromJsonObject(JsonObject obj, LaolaContentPageLayout defaultLayout) {
		
		LaolaContentPageLayout pageLayout = new LaolaContentPageLayout();
		
		pageLayout.setPaddingTop(getDimensionStringAsInt("paddingTop", obj, (defaultLayout == null ? 0 : defaultLayout.getPaddingTop())));
		pageLayout.setPaddingBottom(getDimensionStringAsInt("paddingBottom", obj, (defaultLayout == null ? 0 : defaultLayout.getPaddingBottom())));
		pageLayout.setPaddingLeft(getDimensionStringAsInt("paddingLeft", obj, (defaultLayout == null ? 0 : defaultLayout.getPaddingLeft())));
		pageLayout.setPaddingRight(getDimensionStringAsInt("paddingRight", obj, (defaultLayout == null ? 0 : defaultLayout.getPaddingRight())));
		// Landscape paddings must be set after the portrait ones: with a fallback layout they
		// default to this layout's portrait padding just set, not the fallback's landscape value;
		// without one they default to 0.
		pageLayout.setLandscapePaddingTop(getDimensionStringAsInt("landscapePaddingTop", obj, (defaultLayout == null ? 0 : pageLayout.getPaddingTop())));
		pageLayout.setLandscapePaddingBottom(getDimensionStringAsInt("landscapePaddingBottom", obj, (defaultLayout == null ? 0 : pageLayout.getPaddingBottom())));
		pageLayout.setLandscapePaddingLeft(getDimensionStringAsInt("landscapePaddingLeft", obj, (defaultLayout == null ? 0 : pageLayout.getPaddingLeft())));
		pageLayout.setLandscapePaddingRight(getDimensionStringAsInt("landscapePaddingRight", obj, (defaultLayout == null ? 0 : pageLayout.getPaddingRight())));
		pageLayout.setBackgroundResource(getAsString("backgroundResource", obj, (defaultLayout == null ? null : defaultLayout.getBackgroundResource())));
		
		
		return pageLayout;
	}
	
	private int getDimensionStringAsInt(String attribute, JsonObject object, int alt) {
		
		// A present attribute is read through its string form, so a JSON number such as 12 is
		// passed on as "12".
		String dimenStr = (object.has(attribute) ? object.getAsJsonPrimitive(attribute).getAsString() : null);
		
		// The fallback is returned as is, since it is already in pixels.
		return dimenStr != null ? LaolaDimensionConverter.stringToDimensionPixelSize(dimenStr, metrics) : alt;
	}
	
	private String getAsString(String attribute, JsonObject object, String alt) {
		
		return (object.has(attribute) ? object.getAsJsonPrimitive(attribute).getAsString() : alt);
	}
}
