/*
 * Receives a purchase outcome; the purchase is null whenever IabHelper reports a failure.
 */
package com.ixvalia.illusionwatchface.billing;

public interface OnIabPurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
