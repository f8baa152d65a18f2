/*
 * Handles the end of billing setup for F4_CallActivity. A failure is only logged. Success starts
 * an asynchronous inventory query whose results go to the activity's inventoryListener, and errors
 * thrown while starting that query are printed and not passed on.
 */
package com.renvelor.callvideocupid.googlelite;

import com.renvelor.callvideocupid.googlelite.billing.BillingHelper;
import com.renvelor.callvideocupid.googlelite.billing.BillingResult;
import com.renvelor.callvideocupid.googlelite.Logger;

/**
 * Queries the inventory once the billing helper setup has finished
 */
class BillingSetupListener implements BillingHelper.OnSetupFinishedListener {
    final F4_CallActivity activity;
    BillingSetupListener(F4_CallActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        // A failed setup stops here and no inventory query is attempted.
        if (!result.isSuccess()) {
            Logger.log(F4_CallActivity.logTag, "setup fail: " + result);
        } else {
            Logger.log(F4_CallActivity.logTag, "Setup successful.");
            try {
//                Query the inventory now that the setup is done
                activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
            } catch ( BillingHelper.BillingException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
