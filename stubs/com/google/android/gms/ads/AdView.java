// Plain stand-in for the ads SDK's banner view AdView (not served here): an empty FrameLayout that
// remembers the last request it was asked to load and how often a() (the banner's pause/destroy
// under its shrunk name) was called; nothing is fetched or drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdRequest lastRequest;
    public int aCount;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
    }

    public void a() {
        aCount++;
    }
}
