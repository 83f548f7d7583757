package com.dalrotra.pidgenius.home.menuListData;

import android.app.Activity;

/**
 * One home menu row: a title, a description and the activity opened on click. No setters exist, so
 * fields are fixed at construction.
 */
public class MenuListDataElement {
    private String text; // this will contain the describing text for the menu item
    private String title; // this will contain the title of the menu item
    private Class<? extends Activity> activityClass;

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    /**
     * Arguments come in title-then-text order, which differs from the field declaration order.
     */
    public MenuListDataElement(String title, String text, Class<? extends Activity> activityClass) {
        this.text = text;
        this.title = title;
        this.activityClass = activityClass;
    }
}
