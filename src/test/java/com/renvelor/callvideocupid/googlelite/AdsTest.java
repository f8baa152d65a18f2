/*
 * Checks that ads follow the purchase state. Without the owned item, the banners on the alarm list
 * and parents screens load requests rated G, the interstitial shows only when screen 2 is reached
 * from screen 1, and the consent form shows once. With the item owned, a fresh start sets no ads
 * app id, loads no banner, and shows neither the interstitial nor the consent form.
 */
package com.renvelor.callvideocupid.googlelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.google.ads.consent.ConsentForm;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;

public class AdsTest extends AppTestBase {

    /**
     * Pulls the content rating extra that the request carries for the AdMob adapter.
     */
    private static String rating(AdRequest request) {
        return request.networkExtras.get(AdMobAdapter.class).getString("max_ad_content_rating");
    }

    private static AdView banner(BaseFragment fragment, int id) {
        return fragment.rootView.findViewById(id);
    }

    @Test
    public void unpaidAlarmListLoadsRatedBannerAndShowsInterstitialOnlyFromMain() {
        MainActivity main = startMain().get();
        AlarmListFragment list = show(main, 2);
        assertEquals("G", rating(banner(list, R.id.admob_banner).lastRequest));
        assertEquals(0, InterstitialAd.last.showCount);

        // Marking the interstitial loaded before coming back from screen 1 is what lets it show,
        // so the count goes to 1.
        show(main, 1);
        InterstitialAd.last.loaded = true;
        show(main, 2);
        assertEquals(1, InterstitialAd.last.showCount);
        // Arriving at screen 2 from screen 3 leaves the count at 1.
        show(main, 3);
        show(main, 2);
        assertEquals(1, InterstitialAd.last.showCount);
    }

    @Test
    public void unpaidParentsBannerFollowsTheTabAndConsentShowsFromMain() {
        MainActivity main = startMain().get();
        ParentsFragment parents = show(main, 11);
        AdView banner = banner(parents, R.id.parents_admob_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("G", rating(banner.lastRequest));
        assertEquals(1, ConsentForm.last.showCount);

        // The settings tab hides the banner; clearing its last request means the recordings tab
        // must issue a new rated request for the check to pass.
        parents.rootView.findViewById(R.id.btn_parents_settings).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        banner.lastRequest = null;
        parents.rootView.findViewById(R.id.btn_parents_recordings).performClick();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("G", rating(banner.lastRequest));

        // Leaving the parents screen and coming back does not show the consent form a second time.
        show(main, 16);
        show(main, 11);
        assertEquals(1, ConsentForm.last.showCount);
    }

    @Test
    public void paidAppStartsWithoutAdsSdkBannersOrConsent() {
        installStore();
        InAppBillingService.recordOwned(app.getString(R.string.InappItem));
        startMain();
        assertEquals("YES", BillingSession.getInstance().getPurchaseStatus());
        // The billing session singleton keeps YES across starts within one test, while clearing
        // the app id lets the next start show whether it initializes the ads SDK.
        MobileAds.appId = null;

        // The app as it comes back once the item is owned.
        MainActivity main = startMain().get();
        assertNull(MobileAds.appId);
        // Even with an interstitial ready, screen 2 gets no banner request and nothing is shown.
        InterstitialAd.last.loaded = true;
        assertNull(banner(show(main, 2), R.id.admob_banner).lastRequest);
        assertEquals(0, InterstitialAd.last.showCount);

        show(main, 1);
        AdView banner = banner(show(main, 11), R.id.parents_admob_banner);
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(banner.lastRequest);
        assertEquals(0, ConsentForm.last.showCount);
    }
}
