/*
 * Config menu entry that links a content key to a title key, with a pixel category, a type, a
 * login flag and nested submenu items.
 */
package at.cyvovio.lib.config.model;

import java.util.List;

/**
 * The LaolaMenuItem is the config representation of a menu item.
 */
public class LaolaMenuItem {
    private String contentKey;
    private String pixelCategory;
    private int type;
    /**
     * LaolaBaseConfigActivity looks this up as a string resource name and shows it unchanged when
     * no resource matches.
     */
    private String titleKey;
    private boolean requiredLogin;
    /**
     * Items can nest to any depth; getSubmenu returns this list itself, so changes made through it
     * alter the item.
     */
    private List<LaolaMenuItem> submenu;

    /**
     * @return the key of the corresponding {@link LaolaContentPage}
     */
    public String getContentKey() {
        return contentKey;
    }

    public void setContentKey(String contentKey) {
        this.contentKey = contentKey;
    }

    public String getPixelCategory() {
        return pixelCategory;
    }

    public void setPixelCategory(String pixelCategory) {
        this.pixelCategory = pixelCategory;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitleKey() {
        return titleKey;
    }

    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }

    public boolean isRequiredLogin() {
        return requiredLogin;
    }

    public void setRequiredLogin(boolean requiredLogin) {
        this.requiredLogin = requiredLogin;
    }

    /**
     * @return the submenu items of this item
     */
    public List<LaolaMenuItem> getSubmenu() {
        return submenu;
    }
}
