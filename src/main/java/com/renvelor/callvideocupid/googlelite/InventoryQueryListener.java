/*
 * Handles the call activity's inventory result. It logs and stops if the activity's billing helper
 * is gone or the query failed. Otherwise it looks up the purchase for the activity's in-app item.
 * When that purchase passes handlePurchaseResult, it records "YES" in BillingSession and updates
 * the UI.
 */
package com.renvelor.callvideocupid.googlelite;

import com.renvelor.callvideocupid.googlelite.billing.BillingHelper;
import com.renvelor.callvideocupid.googlelite.billing.BillingResult;
import com.renvelor.callvideocupid.googlelite.billing.Inventory;
import com.renvelor.callvideocupid.googlelite.billing.Purchase;
import com.renvelor.callvideocupid.googlelite.Logger;

class InventoryQueryListener implements BillingHelper.OnInventoryQueriedListener
{
    final F4_CallActivity callActivity;

    InventoryQueryListener(F4_CallActivity f4_CallActivity) {
        this.callActivity = f4_CallActivity;
    }

    @Override
    public void onInventoryQueried(BillingResult result, Inventory inventory) {
        // The helper may be null by the time this async callback arrives, and nothing else is
        // touched then.
        if (callActivity.billingHelper == null) {
            Logger.log(F4_CallActivity.logTag, "Error : mHelper == null");
            return;
        }
        if (result.isFailure()) {
            Logger.log(F4_CallActivity.logTag, "Error : result.isFailure()");
            return;
        }

        Purchase purchase = inventory.getPurchase(callActivity.inAppItemId);
        // A null purchase means the item was not bought, and the short-circuit keeps
        // handlePurchaseResult from ever receiving null.
        if (purchase != null &&  callActivity.handlePurchaseResult(purchase)) {
            BillingSession.getInstance().setPurchaseStatus("YES");
            callActivity.updateUi("Activity mGotInventoryListener");
        }
        // This is logged on every path that passes both checks, whether or not the item was
        // bought.
        Logger.log(F4_CallActivity.logTag, "Activity Initial inventory query finished; enabling main UI.");
    }

}
