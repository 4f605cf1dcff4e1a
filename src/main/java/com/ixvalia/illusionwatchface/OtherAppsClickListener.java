/*
 * Starts an ACTION_VIEW intent for a fixed market search URI from the companion settings activity.
 * The query never depends on the running package.
 */
package com.ixvalia.illusionwatchface;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OtherAppsClickListener implements View.OnClickListener{
	final WatchFaceCompanionConfigActivity activity;

	OtherAppsClickListener(WatchFaceCompanionConfigActivity watchFaceCompanionConfigActivity) {
		activity = watchFaceCompanionConfigActivity;
	}

	@Override
	public void onClick(View view){
		// The maker's listing in the store
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Ixvalia")));
	}
}
