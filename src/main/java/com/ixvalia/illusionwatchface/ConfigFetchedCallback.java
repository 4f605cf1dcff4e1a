/*
 * Runs when the watch config arrives and passes the map through setDefaults before calling
 * applyConfig. The activity therefore always applies the map after setDefaults has run.
 */
package com.ixvalia.illusionwatchface;

import com.google.android.gms.wearable.DataMap;

final class ConfigFetchedCallback implements WatchFaceUtil.FetchConfigDataMapCallback{
	final WatchFaceConfigActivity activity;

	ConfigFetchedCallback(WatchFaceConfigActivity watchFaceConfigActivity) {
		activity = watchFaceConfigActivity;
	}

	@Override
	public void onConfigDataMapFetched(DataMap config) {
		WatchFaceConfigActivity.setDefaults(config);
		activity.applyConfig(config);
	}
}
