/*
 * Handles the result of the billing inventory query. It decides whether the full version is
 * already owned and writes that to the activity's shared fullVersionOpen flag, then brings the UI
 * into line. The buy button and text are shown only when the full version is not owned, and the
 * premium controls are enabled only when it is. Finally the watch is told the outcome.
 */
package com.ixvalia.illusionwatchface;

import android.view.View;

import com.ixvalia.illusionwatchface.billing.IabResult;
import com.ixvalia.illusionwatchface.billing.Inventory;
import com.ixvalia.illusionwatchface.billing.OnQueryInventoryFinishedListener;
import com.ixvalia.illusionwatchface.billing.Purchase;

final class InventoryFinishedListener implements OnQueryInventoryFinishedListener{
	final WatchFaceCompanionConfigActivity activity;

	InventoryFinishedListener(WatchFaceCompanionConfigActivity watchFaceCompanionConfigActivity) {
		activity = watchFaceCompanionConfigActivity;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

        // A null helper means onDestroy has already disposed billing, so the callback stops before
        // touching any views. After a failed query, fullVersionOpen keeps its previous value.
        if(activity.iabHelper == null  || result.isFailure()) {
            return;
        }

        // A purchase counts only if isFullVersionPurchase accepts its developer payload. A product
        // that is not owned gives null here, and isFullVersionPurchase returns false for null.
        Purchase openFullVersionPurchase = inventory.getPurchase("com.ixvalia.illusionwatchface.openfullversion");
        activity.fullVersionOpen = activity.isFullVersionPurchase(openFullVersionPurchase);        
        
        //Hide buy button if full version open
        if(activity.buyButton != null){
        	if(activity.fullVersionOpen)
        		activity.buyButton.setVisibility(View.GONE);
        	else
        		activity.buyButton.setVisibility(View.VISIBLE);
        	// The button is also disabled, so a stray click cannot start a second purchase.
        	activity.buyButton.setEnabled(!activity.fullVersionOpen);
        }
        if(activity.buyFullVersionText != null){
        	if(activity.fullVersionOpen)
        		activity.buyFullVersionText.setVisibility(View.GONE);
        	else
        		activity.buyFullVersionText.setVisibility(View.VISIBLE);
        }
        // Each control is looked up and null-checked before use. Each one ends up enabled exactly
        // when the full version is owned.
        if(activity.findViewById(R.id.background) != null) activity.findViewById(R.id.background).setEnabled(activity.fullVersionOpen);
        if(activity.findViewById(R.id.spinnerLines) != null) activity.findViewById(R.id.spinnerLines).setEnabled(activity.fullVersionOpen);
        if(activity.findViewById(R.id.backgroundShowOnTop) != null) activity.findViewById(R.id.backgroundShowOnTop).setEnabled(activity.fullVersionOpen);
        if(activity.findViewById(R.id.backgroundShowOnBottom) != null) activity.findViewById(R.id.backgroundShowOnBottom).setEnabled(activity.fullVersionOpen);
        if(activity.findViewById(R.id.checkBoxAnimateColons) != null) activity.findViewById(R.id.checkBoxAnimateColons).setEnabled(activity.fullVersionOpen);
        if(activity.findViewById(R.id.checkBoxTipOnHandShake) != null) activity.findViewById(R.id.checkBoxTipOnHandShake).setEnabled(activity.fullVersionOpen);

        // Tell the watch whether the full version is open
        activity.sendConfig("KEY_IS_FULL_VERSION_OPEN", activity.fullVersionOpen?1:0);

                
	}
}
