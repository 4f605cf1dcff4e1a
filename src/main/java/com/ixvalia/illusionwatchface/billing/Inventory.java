/*
 * Filled only by IabHelper.queryInventoryAsync; getPurchase answers null for any SKU absent from
 * the map.
 */
package com.ixvalia.illusionwatchface.billing;

import java.util.HashMap;

//The owned purchases whose signatures verified, by SKU
public class Inventory {
    final HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
