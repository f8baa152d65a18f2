package com.renvelor.callvideocupid.googlelite.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentForm;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renvelor.callvideocupid.googlelite.R;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Process-wide owner of the app's interstitial ad and of the consent form for personalised ads.
 * Only the first call's context is kept; MainActivity makes it, and the ads show over it.
 */
public class AdController {
    private static AdController instance;

    private final Context context;
    private InterstitialAd interstitialAd;
    private ConsentForm consentForm;

    private AdController(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized, so calls are expected on one thread. Later calls return the first instance
     * and do not use their context.
     */
    public static AdController getInstance(Context context) {
        if (instance == null) {
            instance = new AdController(context);
        }
        return instance;
    }

    /**
     * Creates the interstitial for the app's ad unit, and builds and loads the consent form.
     */
    public void setUp() {
        // setUp must run before loadAds, startAds, showAd or showConsentForm, which use these
        // fields without a null check.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.Admob_Interstitial_ID));
        try {
            consentForm = new ConsentForm.Builder(context, new URL(context.getString(R.string.dualverse_privacypolicy_url)))
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .build();
        } catch (MalformedURLException e) {
            // The privacy policy string must be a valid URL; otherwise setUp fails at once.
            throw new IllegalStateException(e);
        }
        consentForm.load();
    }

    /**
     * Requests an interstitial, limited to the "G" content rating like the banners.
     */
    public void loadAds() {
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        interstitialAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
    }

    /**
     * Requests a new interstitial each time one is closed, so the next showAd has one ready.
     */
    public void startAds() {
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAds();
            }
        });
    }

    /**
     * Shows the interstitial if one has arrived; otherwise nothing is shown.
     */
    public void showAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public void showConsentForm() {
        consentForm.show();
    }
}
