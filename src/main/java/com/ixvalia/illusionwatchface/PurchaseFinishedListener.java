/*
 * Handles the end of the purchase flow started by launchPurchase. When a valid full-version
 * purchase comes back, it thanks the user, sets the activity's shared fullVersionOpen flag, hides
 * the buy button and text, enables the premium controls and tells the watch. Unlike the inventory
 * path, it only ever changes the state to open.
 */
package com.ixvalia.illusionwatchface;

import android.view.View;
import android.widget.Toast;

import com.ixvalia.illusionwatchface.billing.IabResult;
import com.ixvalia.illusionwatchface.billing.OnIabPurchaseFinishedListener;
import com.ixvalia.illusionwatchface.billing.Purchase;

final class PurchaseFinishedListener implements OnIabPurchaseFinishedListener{

	final WatchFaceCompanionConfigActivity activity;

	PurchaseFinishedListener(WatchFaceCompanionConfigActivity watchFaceCompanionConfigActivity) {
		activity = watchFaceCompanionConfigActivity;
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        // Stops if the helper has been disposed, the flow failed, or the developer payload does
        // not match. isFullVersionPurchase returns false for null, so purchase is non-null below
        // this point.
        if(activity.iabHelper == null || result.isFailure() || !activity.isFullVersionPurchase(purchase) ) {
            return;
        }

        // Only the full-version product unlocks anything; any other product is silently ignored.
        boolean isActive = purchase.getSku().equals("com.ixvalia.illusionwatchface.openfullversion");
        if (isActive)
        {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.thx_for_buying), Toast.LENGTH_SHORT).show();
            activity.fullVersionOpen = true;
            if(activity.buyButton != null){
            	activity.buyButton.setVisibility(View.GONE);
            	activity.buyButton.setEnabled(!activity.fullVersionOpen);
            }
            if(activity.buyFullVersionText != null){
            	activity.buyFullVersionText.setVisibility(View.GONE);
            }
            // fullVersionOpen is true at this point, so every one of these controls that exists in
            // the layout is enabled.
            if(activity.findViewById(R.id.background) != null) activity.findViewById(R.id.background).setEnabled(activity.fullVersionOpen);
            if(activity.findViewById(R.id.spinnerLines) != null) activity.findViewById(R.id.spinnerLines).setEnabled(activity.fullVersionOpen);
            if(activity.findViewById(R.id.backgroundShowOnTop) != null) activity.findViewById(R.id.backgroundShowOnTop).setEnabled(activity.fullVersionOpen);
            if(activity.findViewById(R.id.backgroundShowOnBottom) != null) activity.findViewById(R.id.backgroundShowOnBottom).setEnabled(activity.fullVersionOpen);
            if(activity.findViewById(R.id.checkBoxAnimateColons) != null) activity.findViewById(R.id.checkBoxAnimateColons).setEnabled(activity.fullVersionOpen);
            if(activity.findViewById(R.id.checkBoxTipOnHandShake) != null) activity.findViewById(R.id.checkBoxTipOnHandShake).setEnabled(activity.fullVersionOpen);

            // Tell the watch that the full version is open
            activity.sendConfig("KEY_IS_FULL_VERSION_OPEN", activity.fullVersionOpen?1:0);
        }
		
	}
}
