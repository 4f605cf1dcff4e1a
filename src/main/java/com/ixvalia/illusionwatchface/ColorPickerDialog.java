/*
 * Untitled dialog that lets the user pick a custom color with a ColorPicker wheel and an SV bar,
 * starting from the color passed in. Pressing OK passes the chosen color, under the stored key, to
 * the activity's updateColor, which sends it to the watch; the dialog then closes.
 */
package com.ixvalia.illusionwatchface;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

public class ColorPickerDialog extends Dialog implements View.OnClickListener {

    private WatchFaceCompanionConfigActivity activity;
    private String key;
    private int color;
    private ColorPicker colorPicker;

    public ColorPickerDialog(WatchFaceCompanionConfigActivity activity, String key, int color) {
        super(activity);
        this.activity = activity;
    	this.key = key;
    	this.color = color;
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
        case R.id.buttonOk:
        	activity.updateColor(key, colorPicker.getColor());
        	dismiss();
            break;
 
        default:
            break;
		}
		
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because Android throws if a window feature is
        // requested after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.add_own_color_dialog);

		Button btnOk = (Button) findViewById(R.id.buttonOk);
		btnOk.setOnClickListener(this);
        colorPicker = (ColorPicker) findViewById(R.id.picker);
        SVBar svBar = (SVBar) findViewById(R.id.svbar);

        colorPicker.addSVBar(svBar);
        
        // Hides the old-color half of the picker's center, so only the current choice is shown.
        colorPicker.setShowOldCenterColor(false);
        
        colorPicker.setColor(color);

    }
}
