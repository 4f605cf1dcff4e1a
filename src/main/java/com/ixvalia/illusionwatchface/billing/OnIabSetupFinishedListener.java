/*
 * Receives the setup outcome, either before startSetup returns when binding fails, or once the
 * service connects.
 */
package com.ixvalia.illusionwatchface.billing;

public interface OnIabSetupFinishedListener {
    void onIabSetupFinished(IabResult result);
}
