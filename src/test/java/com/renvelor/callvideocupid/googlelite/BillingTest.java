/*
 * Covers the purchase path from each entry point: MainFragment's upgrade button, the DialogPremium
 * buttons, the reserve save button and DialogQuality's high quality choice. It also covers store
 * queries on resume, on the purchases-updated broadcast and from the call screen. With the store
 * installed, the status flips from NO to YES only once the configured in-app item is recorded as
 * owned. Without the store, the helper's calls throw or return false while the screens carry on,
 * and BillingSession's singleton carries the status across activities within one test.
 */
package com.renvelor.callvideocupid.googlelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.renvelor.callvideocupid.googlelite.billing.BillingResult;
import com.renvelor.callvideocupid.googlelite.billing.Inventory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BillingTest extends AppTestBase {
    /**
     * The action the app listens for to query the store again, as
     * purchasesUpdatedBroadcastQueriesTheStoreAgain shows.
     */
    private static final Intent PURCHASES_UPDATED = new Intent("com.android.vending.billing.PURCHASES_UPDATED");

    private String item() {
        return app.getString(R.string.InappItem);
    }

    private static String status() {
        return BillingSession.getInstance().getPurchaseStatus();
    }

    /**
     * Opens a fresh DialogPremium, clicks one of its buttons and idles, so callbacks posted by the
     * click run before the caller checks the dialog.
     */
    private static DialogPremium clickInPremium(int buttonId) {
        DialogPremium dialog = Robolectric.buildActivity(DialogPremium.class).setup().get();
        dialog.findViewById(buttonId).performClick();
        idle();
        return dialog;
    }

    @Test
    public void upgradeButtonBuysOnlyAnOwnedItemThenHidesItselfAndRelaunches() {
        installStore();
        MainActivity main = startMain().get();
        MainFragment fragment = screen(main);

        // With the store installed but nothing owned, the purchase does not complete: the status
        // stays NO, the button stays visible and nothing is started.
        fragment.upgradeButton.performClick();
        idle();
        assertEquals("NO", status());
        assertEquals(View.VISIBLE, fragment.upgradeButton.getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once the item is owned, the same click marks YES, hides the button and restarts from
        // SplashScreen with FLAG_ACTIVITY_CLEAR_TOP among its flags.
        InAppBillingService.recordOwned(item());
        fragment.upgradeButton.performClick();
        idle();
        assertEquals("YES", status());
        assertEquals(View.GONE, fragment.upgradeButton.getVisibility());
        Intent relaunch = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void premiumDialogClosesOrBuysOnlyAnOwnedItem() {
        installStore();
        startMain();

        // Close and no-thanks finish the dialog, while purchase keeps it open until the item is
        // owned.
        assertTrue(clickInPremium(R.id.btn_premium_close).isFinishing());
        assertTrue(clickInPremium(R.id.btn_premium_nothanks).isFinishing());
        assertFalse(clickInPremium(R.id.btn_premium_purchase).isFinishing());
        assertEquals("NO", status());

        InAppBillingService.recordOwned(item());
        assertTrue(clickInPremium(R.id.btn_premium_purchase).isFinishing());
        assertEquals("YES", status());
    }

    @Test
    public void unpaidReserveSaveAndHighQualityOpenPremiumDialog() {
        // No store is installed, so the app is unpaid; screen 3 is the reserve screen, and its
        // save button opens DialogPremium.
        MainActivity main = startMain().get();
        ReserveFragment reserve = show(main, 3);
        reserve.saveButton.performClick();
        assertEquals(DialogPremium.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // DialogQuality is started with a duration extra and a file name extra; choosing high
        // quality opens DialogPremium and finishes the quality dialog.
        Intent share = new Intent(app, DialogQuality.class)
                .putExtra("F12_FILE_DURATION", "5").putExtra("F12_REC_FILE_NAME", "x.mp4");
        DialogQuality quality = Robolectric.buildActivity(DialogQuality.class, share).setup().get();
        quality.highRadio.performClick();
        assertEquals(DialogPremium.class.getName(), shadowOf(quality).getNextStartedActivity().getComponent().getClassName());
        assertTrue(quality.isFinishing());
    }

    @Test
    public void resumedMainAndCallScreensQueryTheStoreAndTheCallScreenConsumes() throws Exception {
        installStore();
        ActivityController<MainActivity> controller = startMain();
        // Owning the item after start changes nothing until main is paused and resumed, which
        // makes it query the store again.
        InAppBillingService.recordOwned(item());
        assertEquals("NO", status());
        controller.pause().resume();
        assertEquals("YES", status());

        // After the call screen's setup, its helper's query lists no purchase for the item. The
        // array is read right after queryInventoryAsync returns, so the listener must already have
        // run.
        F4_CallActivity call = Robolectric.buildActivity(F4_CallActivity.class).setup().get();
        idle();
        Inventory[] owned = new Inventory[1];
        call.billingHelper.queryInventoryAsync((result, inventory) -> owned[0] = inventory);
        assertNull(owned[0].getPurchase(item()));
    }

    @Test
    public void purchasesUpdatedBroadcastQueriesTheStoreAgain() {
        // The broadcast alone, once the looper idles, brings the status to YES without a resume.
        installStore();
        startMain();
        InAppBillingService.recordOwned(item());
        app.sendBroadcast(PURCHASES_UPDATED);
        idle();
        assertEquals("YES", status());
    }

    @Test
    public void withoutSetupBillingCallsAreRefusedAndCallersCarryOn() {
        // Without installStore, the upgrade click and the broadcast leave NO without crashing.
        // Direct query and purchase calls throw IllegalStateException, and an activity result is
        // reported as not handled.
        MainActivity main = startMain().get();
        MainFragment fragment = screen(main);
        fragment.upgradeButton.performClick();
        app.sendBroadcast(PURCHASES_UPDATED);
        idle();
        assertEquals("NO", status());
        assertThrows(IllegalStateException.class,
                () -> main.billingHelper.queryInventoryAsync(main.purchaseFinishedListener));
        assertThrows(IllegalStateException.class,
                () -> main.billingHelper.launchPurchaseFlow(main, item(), 10001, fragment.purchaseListener, ""));
        assertFalse(main.billingHelper.handleActivityResult(10001, Activity.RESULT_OK, new Intent()));
    }

    @Test
    public void finishedPurchaseOfAnotherItemIsIgnored() throws Exception {
        installStore();
        MainActivity main = startMain().get();
        MainFragment fragment = screen(main);
        // Only another item is owned; its purchase is fetched through a query whose listener fills
        // the two arrays.
        InAppBillingService.recordOwned("other.item");
        BillingResult[] result = new BillingResult[1];
        Inventory[] owned = new Inventory[1];
        main.billingHelper.queryInventoryAsync((r, inventory) -> {
            result[0] = r;
            owned[0] = inventory;
        });

        // The fragment expects the configured item, so finishing a purchase of other.item leaves
        // NO and starts nothing.
        fragment.purchaseSku = item();
        fragment.purchaseListener.onPurchaseFinished(result[0], owned[0].getPurchase("other.item"));
        assertEquals("NO", status());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
