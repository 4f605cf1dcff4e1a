/*
 * Serves as both the connection listener and the failure listener for the colour picker's Google
 * API client. Every callback returns at once, so a suspension or a failed connection leaves the
 * picker's state as it was and starts no retry.
 */
package com.ixvalia.illusionwatchface;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

final class ColorPickerConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
	final ColorPickerActivity activity;

	ColorPickerConnectionCallbacks(ColorPickerActivity colorPickerActivity) {
		activity = colorPickerActivity;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Nothing to do; the colour is written when one is tapped
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Nothing to do
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Nothing to do
	}
}
