package com.renvelor.callvideocupid.googlelite.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the store reports as owned, by SKU.
 */
public class Inventory {
    /**
     * One entry per SKU; a second purchase of the same SKU replaces the first.
     */
    final Map<String, Purchase> purchases = new HashMap<>();

    /**
     * Null when the item is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
