package com.renvelor.callvideocupid.googlelite.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One owned item, read from the purchase JSON the store sends; it consumes itself through the
 * helper that read it.
 */
public class Purchase {
    final BillingHelper helper;
    final String sku;
    final String token;

    /**
     * Both keys are required: getString throws JSONException if productId or purchaseToken is
     * missing, so no half-read Purchase is ever built.
     */
    Purchase(BillingHelper helper, String json) throws JSONException {
        JSONObject purchase = new JSONObject(json);
        this.helper = helper;
        this.sku = purchase.getString("productId");
        this.token = purchase.getString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public BillingResult consume() {
        return helper.consume(this);
    }
}
