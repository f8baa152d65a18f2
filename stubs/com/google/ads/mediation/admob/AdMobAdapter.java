// Plain stand-in for the ads SDK's AdMobAdapter (not served here); the app uses the class only as the
// key of its network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
