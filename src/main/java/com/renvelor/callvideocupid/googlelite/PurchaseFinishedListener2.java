/*
 * After a purchase flow ends, sets BillingSession status to "YES" only if the helper still exists,
 * the result succeeded, handlePurchaseUpdate accepts the purchase and its SKU matches
 * MainActivity's in-app item. Any failed check returns silently.
 */
package com.renvelor.callvideocupid.googlelite;

import com.renvelor.callvideocupid.googlelite.billing.BillingHelper;
import com.renvelor.callvideocupid.googlelite.billing.BillingResult;
import com.renvelor.callvideocupid.googlelite.billing.Purchase;
import com.renvelor.callvideocupid.googlelite.Logger;

class PurchaseFinishedListener2 implements BillingHelper.OnPurchaseFinishedListener
{
    final MainActivity mainActivity;

    PurchaseFinishedListener2(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        if (mainActivity.billingHelper == null) return;
        if (!result.isSuccess()) return;
        if (!mainActivity.handlePurchaseUpdate(purchase)) return;
        // The SKU check comes after handlePurchaseUpdate, so that method runs for every successful
        // purchase, even one for another item.
        if (purchase.getSku().equals(mainActivity.inappItem)) {
            Logger.log(MainActivity.TAG, "Activity OnIabPurchaseFinishedListener");
            BillingSession.getInstance().setPurchaseStatus("YES");
        }
    }
}
