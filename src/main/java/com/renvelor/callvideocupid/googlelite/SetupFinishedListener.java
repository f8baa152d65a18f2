/*
 * Runs when MainActivity's billing setup completes. A failed result is logged and nothing more
 * happens. On success it starts an asynchronous inventory query with the activity's
 * purchaseFinishedListener field, printing any billing or illegal-state exception.
 */
package com.renvelor.callvideocupid.googlelite;

import com.renvelor.callvideocupid.googlelite.billing.BillingHelper;
import com.renvelor.callvideocupid.googlelite.billing.BillingResult;
import com.renvelor.callvideocupid.googlelite.Logger;

class SetupFinishedListener implements BillingHelper.OnSetupFinishedListener
{
    final MainActivity mainActivity;

    SetupFinishedListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            Logger.log(MainActivity.TAG, "setup fail: "+result);
            return;
        }
        Logger.log(MainActivity.TAG, "Setup successful.");
        try {
            // The query is only started once setup has succeeded, because the early return above
            // stops every failed setup.
            mainActivity.billingHelper.queryInventoryAsync(mainActivity.purchaseFinishedListener);
        } catch (BillingHelper.BillingException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
