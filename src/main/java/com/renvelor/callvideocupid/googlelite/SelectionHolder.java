/*
 * Holds one selected index in a lazily created shared instance; the int field starts at 0 until it
 * is set.
 */
package com.renvelor.callvideocupid.googlelite;

public class SelectionHolder {
    private static SelectionHolder instance;
    int selectedIndex;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SelectionHolder getInstance(){
        if (instance == null)
            instance = new SelectionHolder();
        return instance;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
