/*
 * Receives the owned-purchase result and inventory, which IabHelper always delivers through the
 * main looper.
 */
package com.ixvalia.illusionwatchface.billing;

public interface OnQueryInventoryFinishedListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
