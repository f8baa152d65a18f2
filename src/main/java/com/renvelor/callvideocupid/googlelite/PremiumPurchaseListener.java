/*
 * Completes a purchase started from DialogPremium: a failed result is ignored, and a successful
 * one marks BillingSession as "YES" and closes the dialog only when the purchased SKU equals the
 * dialog's pendingSku.
 */
package com.renvelor.callvideocupid.googlelite;

import com.renvelor.callvideocupid.googlelite.billing.BillingHelper;
import com.renvelor.callvideocupid.googlelite.billing.BillingResult;
import com.renvelor.callvideocupid.googlelite.billing.Purchase;

/**
 * Handles a finished purchase started from DialogPremium
 */
class PremiumPurchaseListener implements BillingHelper.OnPurchaseFinishedListener {
    final DialogPremium premiumDialog;

    PremiumPurchaseListener(DialogPremium premiumDialog) {
        this.premiumDialog = premiumDialog;
    }

    @Override
    public void onPurchaseFinished(BillingResult billingResult, Purchase purchase) {
        if (billingResult.isFailure()) {
            return;
        }

        // A different SKU leaves both the status and the dialog unchanged.
        if (purchase.getSku().equals(premiumDialog.pendingSku)) {
//            Set the billing status as purchased
            BillingSession.getInstance().setPurchaseStatus("YES");
//            Close the premium dialog
            premiumDialog.finish();
        }
    }
}
