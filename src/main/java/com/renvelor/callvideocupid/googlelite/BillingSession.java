/*
 * Keeps billing state that other parts of the app share in one lazily created instance: the
 * billing helper, a payload string, and a purchase status string. The inventory and purchase
 * listeners set that status to "YES" once a purchase checks out.
 */
package com.renvelor.callvideocupid.googlelite;

import android.widget.ImageButton;

import com.renvelor.callvideocupid.googlelite.billing.BillingHelper;

public class BillingSession {
    private static BillingSession instance;

    String payload;
    String purchaseStatus;
    ImageButton button;
    BillingHelper helper;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BillingSession getInstance() {
        if (instance == null) {
            instance = new BillingSession();
        }
        return instance;
    }

    public void setHelper(BillingHelper helper){this.helper = helper;}
    public void setPayload(String payload) {this.payload = payload;}
    public void setPurchaseStatus(String purchaseStatus) {this.purchaseStatus = purchaseStatus;}
    public String getPayload() { return this.payload; }
    public String getPurchaseStatus() {return this.purchaseStatus;}
    public BillingHelper getHelper() {return this.helper;}
    public ImageButton getButton() {return this.button;}

}
