/*
 * Routes clicks in DialogPremium. Close and "no thanks" both just finish the dialog. Purchase
 * records the SKU from BillingSession in the dialog's pendingSku and starts the purchase flow with
 * the dialog's purchaseCallback, and PremiumPurchaseListener later compares the finished purchase
 * against that pendingSku.
 */
package com.renvelor.callvideocupid.googlelite;

import android.view.View;

import com.renvelor.callvideocupid.googlelite.billing.BillingHelper;

/**
 * Handles button clicks in DialogPremium
 */
class PremiumClickListener implements View.OnClickListener {
    final DialogPremium premiumDialog;

    PremiumClickListener(DialogPremium dialog) {
        this.premiumDialog = dialog;
    }

    @Override
    public void onClick(View v) {
//        Launch the appropriate action based on which button was clicked
        switch (v.getId()) {
            case R.id.btn_premium_close:
                premiumDialog.finish();
                break;
            case R.id.btn_premium_nothanks:
                premiumDialog.finish();
                break;
            case R.id.btn_premium_purchase:
                // pendingSku must be set before the flow starts, since the finish callback
                // compares against it.
                premiumDialog.pendingSku = BillingSession.getInstance().getPayload();
                try {
//                    Try to start a purchase session
                    premiumDialog.purchaseSession.launchPurchaseFlow(premiumDialog, premiumDialog.pendingSku, 10001, premiumDialog.purchaseCallback, "");
                } catch ( BillingHelper.BillingException | IllegalStateException e) {
                    // A failure to start the flow is only printed, and the dialog stays open.
                    e.printStackTrace();
                }
                break;
        }
    }
}
