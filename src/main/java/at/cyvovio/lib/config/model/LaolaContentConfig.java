/*
 * Root model of the content configuration, mapped from JSON by Gson using field names. It holds
 * menu and navigation items, content pages, parsing infos and manual parsing requests by key, a
 * global layout, ad logic items and misc string parameters.
 */
package at.cyvovio.lib.config.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaolaContentConfig {
	private List<LaolaMenuItem> menuItems;
	private Map<String, LaolaContentPage> contentPages;
	
	private List<LaolaMenuItem> navigationItems;
	private LaolaContentPageLayout globalLayout;
	
	/**
	 * Filled from the JSON key videoAdLogic.
	 */
	@SerializedName("videoAdLogic")
	private List<LaolaAdLogicItem> adLogicItems;
	private Map<String, LaolaContentParsingInfo> parsingInfos;
	/**
	 * Filled from the JSON key misc; the getter returns this same map, so callers' changes affect
	 * the config.
	 */
	@SerializedName("misc")
	private HashMap<String, String> miscParams;
	
	private Map<String, LaolaContentParsingRequest> manualParsingRequests;
	
	public LaolaContentConfig() {
	}
	
	public List<LaolaMenuItem> getMenuItems() {
		return menuItems;
	}
	
	public Map<String, LaolaContentPage> getContentPageMap() {
		return this.contentPages;
	}
	
	public Map<String, LaolaContentParsingInfo> getParsingInfos() {
		return this.parsingInfos;
	}
	
	public HashMap<String, String> getMiscParams() {
        return miscParams;
    }
	
	public List<LaolaAdLogicItem> getAdLogicItems() {
		return this.adLogicItems;
	}
	
	public LaolaContentPageLayout getGlobalPageLayout() {
		return this.globalLayout;
	}
	
	public Map<String, LaolaContentParsingRequest> getManualParsingRequests(){
		return this.manualParsingRequests;
	}
	
	public List<LaolaMenuItem> getNavigationItems() {
		return this.navigationItems;
	}

    /**
     * The only setter; it replaces the whole page map after parsing.
     */
    public void setContentPages(Map<String, LaolaContentPage> contentPages) {
        this.contentPages = contentPages;
    }
}
