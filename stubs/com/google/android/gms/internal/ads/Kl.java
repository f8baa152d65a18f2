// Stand-in for the ads SDK's internal logger under the shrunk name Kl, handing on to android.util.Log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class Kl {
    public static void d(String message) {
        Log.d("Ads", message);
    }

    public static void b(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
