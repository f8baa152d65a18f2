// Plain stand-in for the ads SDK's MobileAds (not served here): initialize only remembers the app id
// it was given; null means it was never initialised.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
