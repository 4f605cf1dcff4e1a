/*
 * Keeps the row typed as a ColorItem, so the adapter can bind it without looking the view up.
 */
package com.ixvalia.illusionwatchface;

import android.support.wearable.view.WearableListView;

final class ColorItemViewHolder extends WearableListView.ViewHolder{
	final ColorItem colorItem;

	ColorItemViewHolder(ColorItem item) {
		super(item);
		colorItem = item;
	}
}
