/*
 * A mutable bean whose eight padding ints and one background name are read and written
 * independently. Nothing ties the portrait values to the landscape ones, so the caller picks the
 * set that matches the current orientation. Until a setter runs, every padding is 0 and the
 * background is null.
 */
package at.cyvovio.lib.config.model;

/**
 * Layout of a content page or of the whole app: paddings in pixels for portrait and landscape, and
 * the name of a drawable or color resource for the background. Built by
 * LaolaContentPageLayoutDeserializer.
 */
public class LaolaContentPageLayout {

	/**
	 * Portrait paddings are returned exactly as stored, with no unit conversion or scaling on the
	 * way out.
	 */
	private int paddingTop;
	private int paddingBottom;
	private int paddingLeft;
	private int paddingRight;
	/**
	 * These landscape counterparts are kept apart from the portrait values and are never derived
	 * from them, so a layout can set one set and leave the other at 0.
	 */
	private int landscapePaddingTop;
	private int landscapePaddingBottom;
	private int landscapePaddingLeft;
	private int landscapePaddingRight;
	/**
	 * Only the resource's name is stored, and turning it into a drawable or color is left to
	 * whoever reads it.
	 */
	private String backgroundResource;

	/**
	 * Leaves every field at its default, so values arrive only through the setters.
	 */
	public LaolaContentPageLayout() {
	}

	public int getPaddingTop() {
		return paddingTop;
	}

	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	public int getPaddingBottom() {
		return paddingBottom;
	}

	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	public int getPaddingLeft() {
		return paddingLeft;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public int getPaddingRight() {
		return paddingRight;
	}

	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}

	public int getLandscapePaddingTop() {
		return landscapePaddingTop;
	}

	public void setLandscapePaddingTop(int landscapePaddingTop) {
		this.landscapePaddingTop = landscapePaddingTop;
	}

	public int getLandscapePaddingBottom() {
		return landscapePaddingBottom;
	}

	public void setLandscapePaddingBottom(int landscapePaddingBottom) {
		this.landscapePaddingBottom = landscapePaddingBottom;
	}

	public int getLandscapePaddingLeft() {
		return landscapePaddingLeft;
	}

	public void setLandscapePaddingLeft(int landscapePaddingLeft) {
		this.landscapePaddingLeft = landscapePaddingLeft;
	}

	public int getLandscapePaddingRight() {
		return landscapePaddingRight;
	}

	public void setLandscapePaddingRight(int landscapePaddingRight) {
		this.landscapePaddingRight = landscapePaddingRight;
	}

	public String getBackgroundResource() {
		return backgroundResource;
	}

	public void setBackgroundResource(String backgroundResource) {
		this.backgroundResource = backgroundResource;
	}
}
