/*
 * Holds one entry of the version list, read from a JSON object: name, numeric code, description,
 * target package and feature strings. Values are set at construction and read through getters.
 */
package at.elralix.versioning;

import org.json.JSONArray;
import org.json.JSONObject;

public class LaolaVersionObject {

	private String	versionName;
	private int		versionCode;
	private String[] features;
	private String description;
	private String target;

	/**
	 * Missing fields become "", features an empty list and versionCode 0, so an entry without
	 * versionCode is never newer than the installed app.
	 */
	public LaolaVersionObject(JSONObject jsonRepresentation) {
		this.versionName = jsonRepresentation.optString("version");
		this.versionCode = jsonRepresentation.optInt("versionCode");
		this.description = jsonRepresentation.optString("description");
		this.target = jsonRepresentation.optString("target");
		JSONArray featureArray = jsonRepresentation.optJSONArray("features");
		// ["a","b"] gives two features; an absent or non-array value gives length 0, so the loop
		// never reads a null array. Each element goes through optString, so the number 5 becomes
		// "5".
		this.features = new String[featureArray == null ? 0 : featureArray.length()];
		for (int i = 0; i < this.features.length; i++) {
			this.features[i] = featureArray.optString(i);
		}

	}

	public String getVersionName() {
		return this.versionName;
	}

	public int getVersionCode() {
		return this.versionCode;
	}

	public String getDescription() {
		return this.description;
	}

	/**
	 * Returns the internal array itself, so changes made by the caller show up in this object.
	 */
	public String[] getFeatures() {
		return features;
	}

	public String getTarget() {
		return this.target;
	}

}
