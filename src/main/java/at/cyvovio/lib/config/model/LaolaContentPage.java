/*
 * Config model of one content page: the fragment class that shows it, its sub-content and
 * follow-up keys, layout, parsing requests and nested string extras. The copy constructor makes a
 * page with another fragment class and takes every other field from the source. Lists and maps are
 * assigned by reference, so both pages share them.
 */
package at.cyvovio.lib.config.model;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.List;

public class LaolaContentPage {

	private String fragmentClass;
	/**
	 * Filled from subFragments; the tablet list below is filled from subFragmentsTablet.
	 */
	@SerializedName("subFragments")
	private List<String> subContentKeys;
    @SerializedName("subFragmentsTablet")
    private List<String> subContentKeysTablet;
	@SerializedName("followUpContent")
	private String followUpContentKey;
	private String pixelCategory;
	private String contentTitle;
	@SerializedName("layout")
	private LaolaContentPageLayout pageLayout;
	
	private List<LaolaContentParsingRequest> parsingRequests;
    /**
     * The outer key names a group and the inner map holds its string values; the fragmentDetails
     * group becomes fragment Bundle extras.
     */
    private LinkedHashMap<String, LinkedHashMap<String, String>> extras;
	
	private boolean isRootPage = false;
	private int reloadInterval;

	/**
	 * Instance fields, not constants: they start as default and tablet and are copied from the
	 * source page.
	 */
	private String DEFAULT = "default";
	private String TABLET = "tablet";

	private String parentPage;
	
	/**
	 * A null source page throws NullPointerException at the first getter call.
	 */
	public LaolaContentPage(String fragmentClassName, LaolaContentPage contentPage) {
		this.fragmentClass = fragmentClassName;
		this.DEFAULT = contentPage.getDEFAULT();
		this.TABLET = contentPage.getTABLET();
		this.parentPage = contentPage.getParentPage();
		this.subContentKeys = contentPage.getSubContentKeys();
        this.subContentKeysTablet = contentPage.getSubContentKeysTablet();
		this.followUpContentKey = contentPage.getFollowUpContentKey();
		this.pixelCategory = contentPage.getPixelCategory();
		this.contentTitle = contentPage.getContentTitle();
		this.pageLayout = contentPage.getPageLayout();
		this.parsingRequests = contentPage.getParsingRequests();
		this.extras = contentPage.getExtras();
		this.isRootPage = contentPage.isRootPage();
		this.reloadInterval = contentPage.getReloadInterval();
	}
	
	public String getFragmentClass() {
		return fragmentClass;
	}

    public void setFragmentClass(String fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public List<LaolaContentParsingRequest> getParsingRequests(){
		return parsingRequests;
	}

    /**
     * Falls back to the default list when not on a tablet or when no tablet list is configured,
     * e.g. isTablet true with a null tablet list returns subContentKeys.
     */
    public List<String> getSubContentKeys(final boolean isTablet) {
        return (isTablet && subContentKeysTablet != null) ? subContentKeysTablet : subContentKeys;
    }
	
	public String getPixelCategory() {
		return pixelCategory;
	}

    public LinkedHashMap<String, LinkedHashMap<String, String>> getExtras(){
		return extras;
	}

    public void setExtras(LinkedHashMap<String, LinkedHashMap<String, String>>  extras) {
        this.extras = extras;
    }
	
	public String getContentTitle() {
		return contentTitle;
	}
	
	public String getFollowUpContentKey() {
		return followUpContentKey;
	}
	
	public boolean isRootPage() {
		return isRootPage;
	}
	
	public int getReloadInterval(){
		return reloadInterval;
	}

    public LaolaContentPageLayout getPageLayout() {
        return pageLayout;
    }

	public String getParentPage() {
		return parentPage;
	}

	public String getDEFAULT() {
		return DEFAULT;
	}

	public String getTABLET() {
		return TABLET;
	}

    public List<String> getSubContentKeys() {
        return subContentKeys;
    }

    public List<String> getSubContentKeysTablet() {
        return subContentKeysTablet;
    }
}
