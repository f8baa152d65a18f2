/*
 * On the Play Store's purchases-updated broadcast, queries inventory again through MainActivity's
 * billing helper, passing its purchaseFinishedListener field. Billing and illegal-state exceptions
 * are only printed.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvelor.callvideocupid.googlelite.billing.BillingHelper;

class PurchaseUpdateReceiver extends BroadcastReceiver
{
    final MainActivity mainActivity;

    PurchaseUpdateReceiver(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("com.android.vending.billing.PURCHASES_UPDATED")) {
            try {
                mainActivity.billingHelper.queryInventoryAsync(mainActivity.purchaseFinishedListener);
            } catch (BillingHelper.BillingException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
