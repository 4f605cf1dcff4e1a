/*
 * Hands the window insets straight to the view's own handling and returns what it gives back. The
 * picker's layout therefore takes the insets just as the view would with no listener set.
 */
package com.ixvalia.illusionwatchface;

import android.view.View;
import android.view.WindowInsets;

final class ColorPickerInsetsListener implements View.OnApplyWindowInsetsListener{
	final ColorPickerActivity activity;

	ColorPickerInsetsListener(ColorPickerActivity colorPickerActivity) {
		activity = colorPickerActivity;
	}

	@Override
	public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
		// The layout takes the screen's insets as they come
		return view.onApplyWindowInsets(insets);
	}
}
