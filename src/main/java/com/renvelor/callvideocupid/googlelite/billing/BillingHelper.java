/*
 * Wraps the store's billing service for one-time items. startSetup binds the service and sets
 * setupDone only when item billing is supported; queryInventoryAsync and launchPurchaseFlow then
 * call checkReady, which needs setup done and no buy pending. A buy that opens the store's screen
 * keeps its listener and request code until handleActivityResult matches them. Purchase objects
 * are built with a reference to this helper, and consume spends a purchase's token.
 */
package com.renvelor.callvideocupid.googlelite.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

/**
 * Talks to the device's in-app billing service (API version 3): binds it, then checks support,
 * lists owned items, buys and consumes. Listeners are called before the call returns, except for
 * a buy the store shows its own screen for, which ends in handleActivityResult.
 */
public class BillingHelper {
    /**
     * Response codes as carried in the service's RESPONSE_CODE values; RESULT_ERROR also stands
     * for local failures such as a remote exception or bad JSON.
     */
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ERROR = 6;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE = "inapp";

    /**
     * Thrown when a call is made while a buy is still waiting for its activity result.
     */
    public static class BillingException extends Exception {
        BillingException(String message) {
            super(message);
        }
    }

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnInventoryQueriedListener {
        void onInventoryQueried(BillingResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    private final Context context;
    private IInAppBillingService service;
    private boolean setupDone;
    /**
     * Kept so handleActivityResult can tell the buy's result from other activity results.
     */
    private int purchaseRequestCode;
    /**
     * Set only while a buy waits for its activity result.
     */
    private OnPurchaseFinishedListener purchaseListener;

    /**
     * The key is not used: what the service reports is taken as it is, with no signature check.
     */
    public BillingHelper(Context context, String publicKey) {
        this.context = context;
    }

    /**
     * Binds the store's billing service; where none answers, the listener gets a failure.
     */
    public void startSetup(final OnSetupFinishedListener listener) {
        // The intent names the store package, as binding a service needs an explicit intent on
        // recent Android versions.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    listener.onSetupFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE, "No billing service"));
                    return;
                }
                try {
                    int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE);
                    // Any response but RESULT_OK leaves setupDone false, while the listener still
                    // gets the service's own code.
                    setupDone = response == RESULT_OK;
                    listener.onSetupFinished(new BillingResult(response, "Billing setup"));
                } catch (RemoteException e) {
                    listener.onSetupFinished(new BillingResult(RESULT_ERROR, "Billing setup: " + e));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A lost connection clears readiness, so later calls fail checkReady until
                // startSetup runs again.
                service = null;
                setupDone = false;
            }
        };
        // bindService returns false when no service matches; the listener is then called at once
        // and onServiceConnected never runs.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onSetupFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing service not found"));
        }
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public boolean isAsyncInProgress() {
        return purchaseListener != null;
    }

    /**
     * Builds a fresh Inventory each time; on a failed query the listener still gets it, holding
     * whatever was parsed before the failure.
     */
    public void queryInventoryAsync(OnInventoryQueriedListener listener) throws BillingException {
        checkReady();
        Inventory inventory = new Inventory();
        BillingResult result = queryPurchases(inventory);
        listener.onInventoryQueried(result, inventory);
    }

    /**
     * An item the store says is already owned ends as a successful buy of the owned purchase.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener, String payload) throws BillingException {
        checkReady();
        try {
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE, payload);
            int response = buy.getInt("RESPONSE_CODE");
            if (response == RESULT_OK) {
                PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
                // Code and listener are stored before the store's screen starts, so its result can
                // be matched whenever it arrives; from here isAsyncInProgress is true and
                // checkReady refuses other calls.
                purchaseRequestCode = requestCode;
                purchaseListener = listener;
                activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            if (response == RESULT_ITEM_ALREADY_OWNED) {
                Inventory inventory = new Inventory();
                // The owned purchase is looked up again through getPurchases; if that fails or
                // lacks the sku, the buy ends with code 7 through the line below.
                if (queryPurchases(inventory).isSuccess() && inventory.getPurchase(sku) != null) {
                    listener.onPurchaseFinished(new BillingResult(RESULT_OK, "Buy " + sku + ": already owned"), inventory.getPurchase(sku));
                    return;
                }
            }
            listener.onPurchaseFinished(new BillingResult(response, "Buy " + sku), null);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // Clears a listener stored just before startIntentSenderForResult threw, so the helper
            // is not left waiting for a result that will not come.
            purchaseListener = null;
            listener.onPurchaseFinished(new BillingResult(RESULT_ERROR, "Buy " + sku + ": " + e), null);
        }
    }

    /**
     * True when the result answers the buy this helper launched.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        OnPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the listener runs, so the listener may start another buy.
        purchaseListener = null;
        // A missing RESPONSE_CODE counts as success and a null intent as an error; then any result
        // code but RESULT_OK (-1), such as RESULT_CANCELED (0), becomes RESULT_USER_CANCELED.
        int response = data == null ? RESULT_ERROR : data.getIntExtra("RESPONSE_CODE", RESULT_OK);
        String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        if (resultCode != Activity.RESULT_OK) {
            response = RESULT_USER_CANCELED;
        }
        try {
            if (response == RESULT_OK && json != null) {
                listener.onPurchaseFinished(new BillingResult(RESULT_OK, "Buy"), new Purchase(this, json));
            } else {
                // A success code without purchase data becomes RESULT_ERROR, so listeners never
                // see OK with a null purchase.
                listener.onPurchaseFinished(new BillingResult(response == RESULT_OK ? RESULT_ERROR : response, "Buy"), null);
            }
        } catch (JSONException e) {
            listener.onPurchaseFinished(new BillingResult(RESULT_ERROR, "Buy: " + e), null);
        }
        return true;
    }

    BillingResult consume(Purchase purchase) {
        // With no bound service, for instance after a disconnect, the result is
        // RESULT_BILLING_UNAVAILABLE without a remote call.
        if (service == null) {
            return new BillingResult(RESULT_BILLING_UNAVAILABLE, "Consume " + purchase.sku);
        }
        try {
            int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.token);
            return new BillingResult(response, "Consume " + purchase.sku);
        } catch (RemoteException e) {
            return new BillingResult(RESULT_ERROR, "Consume " + purchase.sku + ": " + e);
        }
    }

    private void checkReady() throws BillingException {
        // Missing setup throws the unchecked IllegalStateException, while a pending buy throws the
        // declared BillingException.
        if (!setupDone) {
            throw new IllegalStateException("Billing setup is not done");
        }
        if (purchaseListener != null) {
            throw new BillingException("A buy is waiting for its result");
        }
    }

    private BillingResult queryPurchases(Inventory inventory) {
        try {
            // A null continuation token asks for the first batch; only the list returned by this
            // one call is read.
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE, null);
            int response = owned.getInt("RESPONSE_CODE");
            if (response != RESULT_OK) {
                return new BillingResult(response, "Owned items");
            }
            // Each purchase is stored under its sku; one unparsable entry makes the whole query
            // return RESULT_ERROR.
            for (String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                Purchase purchase = new Purchase(this, json);
                inventory.purchases.put(purchase.sku, purchase);
            }
            return new BillingResult(RESULT_OK, "Owned items");
        } catch (RemoteException | JSONException e) {
            return new BillingResult(RESULT_ERROR, "Owned items: " + e);
        }
    }
}
