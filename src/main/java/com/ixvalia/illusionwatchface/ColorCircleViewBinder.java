package com.ixvalia.illusionwatchface;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.SimpleAdapter;

final class ColorCircleViewBinder implements SimpleAdapter.ViewBinder{
	final WatchFaceCompanionConfigActivity activity;

	ColorCircleViewBinder(WatchFaceCompanionConfigActivity watchFaceCompanionConfigActivity) {
		activity = watchFaceCompanionConfigActivity;
	}

	@Override
	public boolean setViewValue(View view, Object data,
			String textRepresentation) {
		boolean boolResult = false;
		if((view.getId() == R.id.colorCircle)){    
		    Drawable background = view.getBackground();
		    GradientDrawable gradientDrawable = (GradientDrawable)background;
		    gradientDrawable.setColor(Color.parseColor(textRepresentation));
		    boolResult = true;
		}     
		return boolResult;
	}

}
