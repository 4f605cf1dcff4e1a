package com.ixvalia.illusionwatchface;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.SimpleAdapter;

final class ColorCircleViewBinder implements SimpleAdapter.ViewBinder{
	final Activity activity;

	ColorCircleViewBinder(Activity colorListActivity) {
		activity = colorListActivity;
	}

	@Override
	public boolean setViewValue(View view, Object data,
			String textRepresentation) {
		boolean boolResult = false;
		if((view.getId() == R.id.colorCircle || view.getId() == R.id.optionCurrentValue)){    
		    Drawable background = view.getBackground();
		    GradientDrawable gradientDrawable = (GradientDrawable)background;
		    gradientDrawable.setColor(Color.parseColor(textRepresentation));
		    boolResult = true;
		}     
		return boolResult;
	}

}
