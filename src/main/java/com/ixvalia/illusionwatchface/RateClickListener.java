/*
 * Views a market details URI built from the running package name. The link therefore follows
 * whatever application ID the app is built with, instead of a fixed string.
 */
package com.ixvalia.illusionwatchface;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateClickListener implements View.OnClickListener{
	final WatchFaceCompanionConfigActivity activity;

	RateClickListener(WatchFaceCompanionConfigActivity watchFaceCompanionConfigActivity) {
		activity = watchFaceCompanionConfigActivity;
	}

	@Override
	public void onClick(View view){
		// The app's own store page
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
