/*
 * Lets the user pick a color for one watch face setting and sends that choice on to the shared
 * config. onCreate reads the setting key from the launching intent's "COLOR_SETTING_KEY" extra. It
 * then fills a scrolling list from two resource arrays of color values and color names, and builds
 * a Google API client for the Wearable API. When an item is tapped, its color int is put into a
 * DataMap under that key and passed to WatchFaceUtil.overwriteKeysInConfigDataMap, and then the
 * activity finishes. The client connects in onStart and disconnects in onStop, and the header
 * slides up as the list scrolls.
 */
package com.ixvalia.illusionwatchface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.BoxInsetLayout;
import android.support.wearable.view.WearableListView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

public class ColorPickerActivity
        extends Activity
        implements WearableListView.ClickListener,
        WearableListView.OnScrollListener {

    private GoogleApiClient googleApiClient;

    private TextView header;
    /**
     * Taken from the intent extra; it is both the DataMap key the color is stored under and the
     * value that picks the header text.
     */
    private String colorSettingKey;

    //Sends the chosen color for the current setting key and closes the picker
    @Override
    public void onClick(WearableListView.ViewHolder v) {
        ColorItemViewHolder holder = (ColorItemViewHolder) v;
        sendColor(holder.colorItem.getColor());
        finish();
    }

    /**
     * The map carries only this one key, so the call passes along just the chosen setting's color.
     */
    private void sendColor( int color ) {
        DataMap map = new DataMap();
        map.putInt(this.colorSettingKey, color);
        WatchFaceUtil.overwriteKeysInConfigDataMap( googleApiClient, map );
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_color);

        Intent initiatingIntent = this.getIntent();
        this.colorSettingKey = initiatingIntent.getStringExtra( "COLOR_SETTING_KEY" );

        this.header = (TextView) this.findViewById( R.id.header );
        // onCreate relies on the extra being present, since it calls equals on the key. Only
        // "KEY_LINES_COLOR" changes the header; any other key keeps the layout's text.
        if (colorSettingKey.equals("KEY_LINES_COLOR")) {
            header.setText(getString(R.string.lines_color));
        }

        //Setting up the wearable list view that holds the colors to choose from.
        WearableListView listView = (WearableListView) findViewById(R.id.color_picker);
        BoxInsetLayout content = (BoxInsetLayout) findViewById(R.id.content);
        content.setOnApplyWindowInsetsListener(new ColorPickerInsetsListener(this));
        listView.setHasFixedSize(true);

        listView.setClickListener(this);
        listView.addOnScrollListener(this);


        String[] colorNames = this.getResources().getStringArray(R.array.color_name_array);
        String[] colors = this.getResources().getStringArray( R.array.color_array );
        listView.setAdapter(new ColorListAdapter( this, colors, colorNames ) );

        //Setup for google API client
        this.googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(new ColorPickerConnectionCallbacks(this)).addOnConnectionFailedListener(new ColorPickerConnectionCallbacks(this)).addApi(Wearable.API).build();

    }

    @Override
    public void onTopEmptyRegionClick() {

    }

    @Override
    public void onScroll(int scroll) {

    }

    @Override
    public void onAbsoluteScrollChange(int position) {
        // Negating the scroll position moves the header up with the list. For example, position 40
        // gives -40, lifting the header 40 pixels, while position -10 gives min(10, 0) = 0, so the
        // header never drops below its resting spot.
        float newTranslation = Math.min(-position, 0);
        this.header.setTranslationY(newTranslation);
    }

    @Override
    public void onScrollStateChanged(int scrollState) {

    }

    @Override
    public void onCentralPositionChanged(int centralPosition) {

    }

    //Need to handle some lifecycle things with the google api client
    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here pairs with the disconnect in onStop, so the client is live only while
        // the activity is visible.
        this.googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        if (this.googleApiClient != null) {
            this.googleApiClient.disconnect();
        }
        super.onStop();
    }

}
