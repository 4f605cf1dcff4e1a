/*
 * Positive-button handler for the no-device alert. It does nothing itself, and the stored activity
 * is never read.
 */
package com.ixvalia.illusionwatchface;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener{
	final WatchFaceCompanionConfigActivity activity;

	NoOpDialogListener(WatchFaceCompanionConfigActivity watchFaceCompanionConfigActivity) {
		activity = watchFaceCompanionConfigActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Nothing to do; the dialog closes on its own
		
	}
}
