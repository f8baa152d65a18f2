/*
 * Completes a purchase started from the main screen's upgrade button. A failed result is only
 * logged. A success counts only if its SKU equals MainFragment.purchaseSku; the status is then set
 * to YES and updateUi hides the upgrade button and relaunches the app. Other SKUs are ignored.
 */
package com.renvelor.callvideocupid.googlelite;

import com.renvelor.callvideocupid.googlelite.billing.BillingHelper;
import com.renvelor.callvideocupid.googlelite.billing.BillingResult;
import com.renvelor.callvideocupid.googlelite.billing.Purchase;
import com.renvelor.callvideocupid.googlelite.Logger;

class PurchaseFinishedListener implements BillingHelper.OnPurchaseFinishedListener
{
    final MainFragment main;

    PurchaseFinishedListener(MainFragment main)
    {
        this.main = main;
    }

    public void onPurchaseFinished(BillingResult result, Purchase purchase)
    {
        if (result.isFailure())
        {
            Logger.info(main.logTag, "OnIabPurchaseFinishedListener Fail");
            return;
        }

        if (purchase.getSku().equals(main.purchaseSku))
        {
            Logger.info(main.logTag, "OnIabPurchaseFinishedListener");
            BillingSession.getInstance().setPurchaseStatus("YES");
            main.updateUi("F1 mPurchaseFinishedListener");
        }
    }
}
