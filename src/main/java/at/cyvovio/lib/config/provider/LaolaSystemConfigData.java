package at.cyvovio.lib.config.provider;

import at.cyvovio.lib.config.exceptions.LaolaSystemConfigDataNotInitializedException;
import at.cyvovio.lib.config.model.LaolaAdLogicItem;
import at.cyvovio.lib.config.model.LaolaContentConfig;
import at.cyvovio.lib.config.model.LaolaContentPage;
import at.cyvovio.lib.config.model.LaolaContentPageLayout;
import at.cyvovio.lib.config.model.LaolaContentParsingInfo;
import at.cyvovio.lib.config.model.LaolaContentParsingRequest;
import at.cyvovio.lib.config.model.LaolaMenuItem;

import java.util.List;

/**
 * Use this class to retrieve parse config infos for certain keys and the content configuration. 
 *
 */
public class LaolaSystemConfigData {

	/**
	 * Static state shared by every caller. setConfiguration replaces it wholesale, and null is
	 * accepted.
	 */
	private static LaolaContentConfig ConfigItem;
	private static LaolaSystemConfigData instance;
	
	/**
	 * Checks if the Config is set yet.
	 * @return true if the config is set.
	 */
	public static boolean isInitialized(){
		return ConfigItem != null;
	}
	
	/**
	 * Check if the configuration is valid.
	 * @return true if it is valid.
	 */
	public static boolean isConfigValid(){
		// Unlike isInitialized, this also requires the three collections that
		// getMenuItemByContentKey, getContentPageByContentKey and getParsingInfosForItemKey
		// dereference without their own null checks.
		return ConfigItem != null && ConfigItem.getMenuItems() != null && ConfigItem.getContentPageMap() != null && ConfigItem.getParsingInfos() != null;
	}
	
	/**
	 * Set the Configuration.
	 * @param _configItem pass the config.
	 */
	public static void setConfiguration(LaolaContentConfig _configItem){
		ConfigItem = _configItem;
	}
	
	/**
	 * Get the Singleton-Instance of this class. This instance is created automatically if not there yet.
	 * @return the instance of this class.
	 */
	public static LaolaSystemConfigData getInstance(){
		if(instance == null)
			instance = new LaolaSystemConfigData();
		
		// A missing config does not stop this call. The exception is thrown and caught here only
		// to log a stack trace, and the instance is still returned. Its getters then yield null.
		if(ConfigItem == null){
			try {
				throw new LaolaSystemConfigDataNotInitializedException();
			} catch (LaolaSystemConfigDataNotInitializedException e) {
				e.printStackTrace();
			}
		}
		
		return instance;
	}
	
	/**
	 * Get a list of items to display in the menu list.
	 * @return the menu items
	 */
	public List<LaolaMenuItem> getMenuItemsForDrawer(){
		return ConfigItem == null ? null : ConfigItem.getMenuItems();
	}
	
	/**
	 * Get the navigation items to display in the bottombar or sidebar.
	 * @return a list with navigation items
	 */
	public List<LaolaMenuItem> getNavigationContentItems(){
		return ConfigItem == null ? null : ConfigItem.getNavigationItems();
	}
	
	/**
	 * Retrieve a menu item by its content key.
	 * @param contentKey the content key.
	 * @return the menu item, or null if no menu item with the given content key exists.
	 */
	public LaolaMenuItem getMenuItemByContentKey(String contentKey) {
		if(ConfigItem == null)
			return null;
		
		LaolaMenuItem item = null;
		
		// A matching child inside a submenu yields its parent item, not the child. The break
		// leaves only the inner loop, so a later submenu match overwrites the result. A later leaf
		// match returns at once. Items that have a submenu never have their own content key
		// compared.
		for(LaolaMenuItem tmpItem : ConfigItem.getMenuItems()) {
			if(tmpItem.getSubmenu() != null) {
				for(LaolaMenuItem tmpSubItem : tmpItem.getSubmenu()) {
					if(tmpSubItem.getContentKey() != null && tmpSubItem.getContentKey().equals(contentKey)) {
						item = tmpItem;
						break;
					}
				}
			} else {
				if(tmpItem.getContentKey() != null && tmpItem.getContentKey().equals(contentKey))
					return tmpItem;
			}
		}
		
		return item;
	}
	
	/**
	 * Get a content page by its key.
	 * @param contentKey the content page's content key
	 * @return the content item
	 */
	public LaolaContentPage getContentPageByContentKey(String contentKey){
		return ConfigItem == null ? null : ConfigItem.getContentPageMap().get(contentKey);
	}
	
	/**
	 * Retrieve the parsing Info for a given key.
	 * @param itemKey the key of the ContentParsingInfo
	 * @return the corresponding ContentParsingInfo object
	 */
	public LaolaContentParsingInfo getParsingInfosForItemKey(String itemKey){
		return ConfigItem == null ? null : ConfigItem.getParsingInfos().get(itemKey);
	}
	
	/**
	 * The layout to apply to all content pages.
	 * @return the global layout object
	 */
	public LaolaContentPageLayout getGlobalLayout() {
		return ConfigItem == null ? null : ConfigItem.getGlobalPageLayout();
	}
	
	/**
	 * The list of ad-configurations to apply to the pages.
	 * @return the list of ad configurations
	 */
	public List<LaolaAdLogicItem> getAdLogicItems() {
		return ConfigItem == null ? null : ConfigItem.getAdLogicItems();
	}
	
	/**
	 * Get misc values by their key.
	 * @param key the key of the misc value.
	 */
	public String getMiscValueByKey(String key) {
		// isConfigValid does not check misc params, so a valid config can still lack this map.
		return ConfigItem == null ? null : ConfigItem.getMiscParams().get(key);
	}
	
	/**
	 * Get a manual configuration parsing request by key.
	 * @param key the request key for the manual request.
	 */
	public LaolaContentParsingRequest getManualParsingRequestByKey(String key) {
		return ConfigItem == null ? null : ConfigItem.getManualParsingRequests().get(key);
	}
	
}
