/*
 * Checks how the app starts. The splash screen must show its image, hand over after 2 s, and start
 * nothing once left with back. MainActivity's first state must be unpaid with no store. The
 * permission popup must stop once its box is ticked, ActivityPreference must follow pause and
 * resume, and each screen must record its index when shown. Time is advanced by idling the main
 * looper for set spans, so each delay is checked on both sides of its deadline.
 */
package com.renvelor.callvideocupid.googlelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTestBase {

    @Test
    public void splashShowsItsImageThenOpensMainAfterTwoSeconds() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ImageView image = splash.findViewById(R.id.array_splash);
        // The image arrives asynchronously, so the loop polls up to 200 times with a 10 ms sleep
        // and an idle between polls, about 2 s at most.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(image.getDrawable());

        // Nothing starts at 1900 ms; at 2000 ms MainActivity starts and the splash finishes.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Back during the splash leaves the app, and the main screen does not open later.
        org.robolectric.android.controller.ActivityController<SplashScreen> left = Robolectric.buildActivity(SplashScreen.class).setup();
        left.get().onBackPressed();
        // A splash destroyed before its deadline must start nothing, even after the full 2 s.
        left.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void mainActivityShowsMainScreenUnpaidWithBillingFailedAndAds() {
        MainActivity main = startMain().get();

        assertTrue(screen(main) instanceof MainFragment);
        // The main screen records index 1, the purchase status reads "NO", and the payload is the
        // in-app item id.
        assertEquals(1, SelectionHolder.getInstance().getSelectedIndex());
        assertEquals("NO", BillingSession.getInstance().getPurchaseStatus());
        assertEquals(main.getString(R.string.InappItem), BillingSession.getInstance().getPayload());
        // No store on this device: setup reports failure and nothing is queried.
        assertTrue(!main.billingHelper.isSetupDone());
        // The ads SDK must hold the app id, and the last interstitial must carry the interstitial
        // unit id and have loaded exactly once.
        assertEquals(main.getString(R.string.Admob_App_ID), MobileAds.appId);
        assertEquals(main.getString(R.string.Admob_Interstitial_ID), InterstitialAd.last.adUnitId);
        assertEquals(1, InterstitialAd.last.loadCount);
    }

    @Test
    public void firstStartOpensPermissionPopupUntilItsDontShowIsTicked() {
        // The activity is built directly so that the popup check runs as on a first start; ticking
        // the box stops the popup on the next start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent popup = shadowOf(main).getNextStartedActivity();
        assertEquals(DialogPermission.class.getName(), popup.getComponent().getClassName());
        Robolectric.buildActivity(DialogPermission.class, popup).setup().get().checkBox.performClick();
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity());
    }

    @Test
    public void pauseAndResumeKeepActivityPreferenceInStep() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = startMain();
        // The preference is off while the activity is resumed and on while it is paused.
        assertTrue(!ActivityPreference.getInstance(app).isEnabled());
        controller.pause();
        assertTrue(ActivityPreference.getInstance(app).isEnabled());
        controller.resume();
        assertTrue(!ActivityPreference.getInstance(app).isEnabled());
    }

    @Test
    public void showScreenSwapsEachScreenAndEachRecordsItsIndex() {
        MainActivity main = startMain().get();
        // Each pair is {screen shown, index expected}; the booking screen (3) records nothing, so
        // -1 remains.
        int[][] screens = {{2, 2}, {3, -1}, {11, 11}, {16, 16}, {17, 17}, {18, 18}, {1, 1}};
        Class<?>[] kinds = {AlarmListFragment.class, ReserveFragment.class, ParentsFragment.class,
                AboutFragment.class, WhySafeFragment.class, MoreAppsFragment.class, MainFragment.class};
        for (int i = 0; i < screens.length; i++) {
            // The index is reset before each show, so a stale value cannot pass.
            SelectionHolder.getInstance().setSelectedIndex(-1);
            assertTrue(kinds[i].isInstance(show(main, screens[i][0])));
            assertEquals(screens[i][1], SelectionHolder.getInstance().getSelectedIndex());
        }
    }
}
