/*
 * Click handler for the buy button: it starts the purchase flow on the activity, then hides the
 * buy-full-version text.
 */
package com.ixvalia.illusionwatchface;

import android.view.View;

final class BuyClickListener implements View.OnClickListener{
	final WatchFaceCompanionConfigActivity activity;

	BuyClickListener(WatchFaceCompanionConfigActivity watchFaceCompanionConfigActivity) {
		activity = watchFaceCompanionConfigActivity;
	}

	@Override
	public void onClick(View view){
		activity.launchPurchase();
		activity.buyFullVersionText.setVisibility(View.GONE);
	}
}
