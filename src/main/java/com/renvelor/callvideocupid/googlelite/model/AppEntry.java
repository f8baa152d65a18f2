/*
 * Holds one more-apps row's icon, title and description, set once by the constructor and only read
 * back through the getters.
 */
package com.renvelor.callvideocupid.googlelite.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the more apps list.
 */
public class AppEntry {
    private Drawable icon;
    private String title, description;

    public AppEntry(Drawable icon, String title, String description) {
        this.icon = icon;
        this.title = title;
        this.description = description;
    }

    public Drawable getIcon() { return icon; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
}
