/*
 * Turns a spinner selection into a config message for the watch, sent under the key given at
 * construction. The two color spinners send the row's parsed color, except that their last row
 * opens a ColorPickerDialog seeded with that row's color. Every other spinner sends the selected
 * position itself.
 */
package com.ixvalia.illusionwatchface;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener{
	final WatchFaceCompanionConfigActivity activity;
	final int spinnerId;
	final String key;

	SpinnerItemSelectedListener(
			WatchFaceCompanionConfigActivity watchFaceCompanionConfigActivity,
			int spinnerId, String key) {
		activity = watchFaceCompanionConfigActivity;
		this.spinnerId = spinnerId;
		this.key = key;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view , int pos,
			long id) {
		// The last row of a color spinner holds the custom color. Choosing it opens the picker
		// instead of sending, and the picker's OK button later sends the color through
		// updateColor.
		if((spinnerId == R.id.background || spinnerId == R.id.spinnerLines) && (pos == adapterView.getCount() - 1)){
			//Do not apply if last one, add own color will be applied
			String colorCircle = ((java.util.HashMap<String, String>)adapterView.getItemAtPosition(pos)).get("color_circle");
			(new ColorPickerDialog(activity, key, Color.parseColor(colorCircle))).show();
		}else if (spinnerId == R.id.background || spinnerId == R.id.spinnerLines){
			String colorCircle = ((java.util.HashMap<String, String>)adapterView.getItemAtPosition(pos)).get("color_circle");
			int parsedColor = Color.parseColor(colorCircle);
			activity.sendConfig(key,parsedColor);
		}else{
			// For example, choosing the second entry of the time format spinner sends
			// KEY_TIME_FORMAT with the value 1.
			activity.sendConfig(key, pos);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
		// Nothing to do
	}
}
