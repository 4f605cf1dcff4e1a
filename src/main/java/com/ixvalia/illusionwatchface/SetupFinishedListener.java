/*
 * Second step of the billing start-up chain that begins in initIabHelper. When setup succeeds and
 * the helper still exists, it runs an asynchronous inventory query whose result goes to the
 * activity's inventoryListener. A failed setup does nothing further, so the UI keeps its defaults.
 */
package com.ixvalia.illusionwatchface;

import com.ixvalia.illusionwatchface.billing.IabResult;
import com.ixvalia.illusionwatchface.billing.OnIabSetupFinishedListener;

final class SetupFinishedListener implements OnIabSetupFinishedListener{
	final WatchFaceCompanionConfigActivity activity;

	SetupFinishedListener(WatchFaceCompanionConfigActivity watchFaceCompanionConfigActivity) {
		activity = watchFaceCompanionConfigActivity;
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
        // Once billing is set up, look up what has already been bought
        if (result.isSuccess() && activity.iabHelper != null) {
            activity.iabHelper.queryInventoryAsync(false, activity.inventoryListener);
        }
		
	}
}
