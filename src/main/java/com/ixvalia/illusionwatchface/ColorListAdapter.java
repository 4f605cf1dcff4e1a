/*
 * Feeds parallel arrays of colour hashes and names to a WearableListView, making one ColorItem row
 * per holder and binding position i to names[i] and colors[i]. The count comes from colors alone,
 * so names must be at least as long as colors.
 */
package com.ixvalia.illusionwatchface;

import android.support.wearable.view.WearableListView;
import android.view.ViewGroup;

final class ColorListAdapter extends WearableListView.Adapter{
	final ColorPickerActivity activity;
	final String[] colors;
	final String[] names;

	ColorListAdapter(ColorPickerActivity colorPickerActivity, String[] colors, String[] names) {
		activity = colorPickerActivity;
		this.colors = colors;
		this.names = names;
	}

	@Override
	public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ColorItemViewHolder(new ColorItem(activity));
	}

	@Override
	public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
		((ColorItemViewHolder) holder).colorItem.setColor(names[position], colors[position]);
	}

	@Override
	public int getItemCount() {
		return colors.length;
	}
}
