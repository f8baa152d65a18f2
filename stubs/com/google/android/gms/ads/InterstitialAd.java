// Plain stand-in for the ads SDK's InterstitialAd (not served here): it remembers its ad unit,
// listener, loads and shows, and is kept in `last`. Nothing is fetched, so isLoaded() stays false
// unless a test sets `loaded` to stand for an ad the network delivered.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public static InterstitialAd last;

    public String adUnitId;
    public AdListener adListener;
    public AdRequest lastRequest;
    public int loadCount;
    public boolean loaded;
    public int showCount;

    public InterstitialAd(Context context) {
        last = this;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
        loadCount++;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        showCount++;
    }
}
