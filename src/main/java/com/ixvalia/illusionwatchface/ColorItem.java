/*
 * Inflates the colour row layout into itself. setColor parses a hash string, shows the name and
 * tints the circle. getColor answers the last parsed value.
 */
package com.ixvalia.illusionwatchface;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

//One colour of the watch's colour list: its circle and its name
final class ColorItem extends LinearLayout{
	private int color;

	ColorItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.color_row, this);
	}

	/**
	 * Color.parseColor throws for a malformed hash before the name or circle changes. The circle's
	 * background is mutated before tinting, so rows sharing that drawable keep their own colours.
	 */
	void setColor(String name, String colorHash) {
		color = Color.parseColor(colorHash);
		((TextView) findViewById(R.id.textViewColorName)).setText(name);
		((GradientDrawable) findViewById(R.id.colorCircle).getBackground().mutate()).setColor(color);
	}

	int getColor() {
		return color;
	}
}
