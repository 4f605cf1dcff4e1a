/*
 * Binds color rows in a SimpleAdapter by painting the row's color string onto a view's
 * GradientDrawable background instead of setting text.
 */
package com.ixvalia.illusionwatchface;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.SimpleAdapter;

final class ColorCircleViewBinder implements SimpleAdapter.ViewBinder{
	final Activity activity;

	ColorCircleViewBinder(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean setViewValue(View view, Object data,
			String textRepresentation) {
		// Only the color views are handled here; returning false lets SimpleAdapter bind every
		// other view itself. The text must be a color string that Color.parseColor accepts, such
		// as "#FF0000", and the view's background must be a GradientDrawable.
		if((view.getId() == R.id.colorCircle || view.getId() == R.id.optionCurrentValue)){    
		    GradientDrawable gradientDrawable = (GradientDrawable)view.getBackground();
		    gradientDrawable.setColor(Color.parseColor(textRepresentation));
		    return true;
		}     
		return false;
	}

}
