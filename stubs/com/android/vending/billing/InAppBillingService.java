// Plain stand-in for the store app's billing service (not in the app's manifest; a test binds it).
// It answers unpaid: nothing is owned and a buy ends "user cancelled" (1), unless the test itself
// records an owned item, which then answers "already owned" (7) and is listed by getPurchases.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class InAppBillingService extends Service {
    private static final Set<String> owned = new LinkedHashSet<>();

    public static void recordOwned(String sku) {
        owned.add(sku);
    }

    public static void reset() {
        owned.clear();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return 0;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", owned.contains(sku) ? 7 : 1);
                return answer;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                // Type and continuation token are ignored and no INAPP_DATA_SIGNATURE_LIST is
                // given in this stub, unlike the store's signed answer.
                ArrayList<String> skus = new ArrayList<>(owned);
                ArrayList<String> data = new ArrayList<>();
                for (String sku : skus) {
                    data.add("{\"productId\":" + JSONObject.quote(sku) + ",\"purchaseToken\":" + JSONObject.quote(sku) + "}");
                }
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", 0);
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                return answer;
            }

            /**
             * The token is the SKU. Consuming gives up ownership, as in the store: 0, or 8 (not owned).
             */
            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                return owned.remove(purchaseToken) ? 0 : 8;
            }
        };
    }
}
