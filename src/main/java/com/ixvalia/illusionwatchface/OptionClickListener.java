/*
 * Opens the colour picker for a tapped option only while the full version is open, and names the
 * config key to edit. Position 0 edits BACKGROUND_COLOR and every other position edits
 * KEY_LINES_COLOR.
 */
package com.ixvalia.illusionwatchface;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class OptionClickListener implements AdapterView.OnItemClickListener{
	final WatchFaceConfigActivity activity;

	OptionClickListener(WatchFaceConfigActivity watchFaceConfigActivity) {
		activity = watchFaceConfigActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Without the full version the colours stay as they are
		if (!activity.fullVersionOpen) {
			return;
		}
		Intent intent = new Intent(activity, ColorPickerActivity.class);
		intent.putExtra("COLOR_SETTING_KEY", position == 0 ? "BACKGROUND_COLOR" : "KEY_LINES_COLOR");
		activity.startActivity(intent);
	}
}
