/*
 * Holds app-wide flags in one lazily created shared instance, so every caller reads and writes the
 * same loaded, recording and don't-show-again values.
 */
package com.renvelor.callvideocupid.googlelite;

public class AppState {

    private static AppState instance = null;

    private AppState(){}

    public static AppState getInstance(){
        if (instance == null){
            instance = new AppState();
        }
        return instance;
    }

    boolean isLoaded, recordEnabled, dontShowAgain;
    public void setRecordEnabled(boolean enabled){recordEnabled = enabled;}
}
