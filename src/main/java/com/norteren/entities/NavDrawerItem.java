/*
 * Holds the data for one drawer row; the adapter reads it through the getters.
 */
package com.norteren.entities;

/**
 * One row of the navigation drawer: a title, an optional subtitle (the current locality under
 * the first row) and the icon resource ids for the normal and pressed states.
 */
public class NavDrawerItem {
    private String title;
    private String subTitle;
    /**
     * These are drawable resource ids, not images. The pressed id is used when the row is selected
     * or touched.
     */
    private int icon;
    private int iconPressed;

    public NavDrawerItem(String title, int icon, int iconPressed) {
        this.title = title;
        this.icon = icon;
        this.iconPressed = iconPressed;
    }

    /**
     * Delegates to the three-argument constructor, then adds the subtitle. Rows built without it
     * keep a null subtitle, which the row view must allow for.
     */
    public NavDrawerItem(String title, String subTitle, int icon, int iconPressed) {
        this(title, icon, iconPressed);
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconPressed() {
        return iconPressed;
    }
}
