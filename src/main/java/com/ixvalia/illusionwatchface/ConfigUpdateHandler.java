/*
 * Applies config updates on the main looper. Message what 2 carries the full-version flag in arg1
 * and toggles the buy text; any other what indexes an option whose colour hash is replaced.
 */
package com.ixvalia.illusionwatchface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.Map;

final class ConfigUpdateHandler extends Handler{
	final WatchFaceConfigActivity activity;

	ConfigUpdateHandler(WatchFaceConfigActivity watchFaceConfigActivity) {
		super(Looper.getMainLooper());
		activity = watchFaceConfigActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			activity.fullVersionOpen = msg.arg1 == 1;
			activity.fullVersionText.setVisibility(activity.fullVersionOpen ? View.GONE : View.VISIBLE);
		} else {
			// what 0 and 1 are the background and lines colour, the options in the same order
			((Map) activity.options.get(msg.what)).put("COLOR_HASH_KEY", String.format("#%06X", (0xFFFFFF & msg.arg1)));
			// The hash above keeps only the low 24 bits, so arg1 0xFF123456 becomes #123456.
			// Refreshing the adapter redraws the rows from the updated maps.
			activity.adapter.notifyDataSetChanged();
		}
	}
}
