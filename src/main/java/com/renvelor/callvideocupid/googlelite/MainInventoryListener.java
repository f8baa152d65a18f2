/*
 * Handles MainActivity's inventory result. It logs and stops if the activity's billing helper is
 * gone or the query failed. Otherwise it looks up the purchase for the in-app item. If
 * handlePurchaseUpdate accepts it, the listener records "YES" in BillingSession and calls
 * markPurchased.
 */
package com.renvelor.callvideocupid.googlelite;

import com.renvelor.callvideocupid.googlelite.billing.BillingHelper;
import com.renvelor.callvideocupid.googlelite.billing.BillingResult;
import com.renvelor.callvideocupid.googlelite.billing.Inventory;
import com.renvelor.callvideocupid.googlelite.billing.Purchase;
import com.renvelor.callvideocupid.googlelite.Logger;

class MainInventoryListener implements BillingHelper.OnInventoryQueriedListener
{
    final MainActivity mainActivity;

    MainInventoryListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onInventoryQueried(BillingResult result, Inventory inventory) {
        // The helper may be null by the time this async callback arrives, and nothing else is
        // touched then.
        if (mainActivity.billingHelper == null) {
            Logger.log(MainActivity.TAG, "Error : mHelper == null");
            return;
        }
        if (result.isFailure()) {
            Logger.log(MainActivity.TAG, "Error : result.isFailure()");
            return;
        }

        Purchase purchase = inventory.getPurchase(mainActivity.inappItem);
        // A null purchase means the item was not bought, so the status is left as it was.
        if (purchase!=null) {
            if (mainActivity.handlePurchaseUpdate(purchase)){
                BillingSession.getInstance().setPurchaseStatus("YES");
                mainActivity.markPurchased("Activity mGotInventoryListener");
            }
        }
        // This is logged on every path that passes both checks, whether or not the item was
        // bought.
        Logger.log(MainActivity.TAG, "Activity Initial inventory query finished; enabling main UI.");
    }
}
