// Plain stand-in for the ads SDK's AdListener (not served here), with the one callback the app
// overrides; the stand-in never calls it, a test may.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
