package com.ixvalia.illusionwatchface;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

//Config activity that listens for Google API connection events and config data item changes
public class WatchFaceConfigActivity
        extends Activity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        DataApi.DataListener
{

    //Our link to the Google API object for accessing our wearable
    GoogleApiClient googleApiClient;

    //The view to tell the user that they need ot purchase the full version to change this.
    TextView fullVersionText;

    //List of options to change
    ListView optionsList;
    /**
     * Each entry is a map keyed by "COLOR_NAME_KEY" and "COLOR_HASH_KEY", the same keys the
     * adapter's from array reads.
     */
    ArrayList options;
    SimpleAdapter adapter;

    //Is the full version opened already?
    boolean fullVersionOpen = false;

    //Receives the config updates posted by sendUpdate
    private final Handler handler = new ConfigUpdateHandler(this);

    //Fetches the config data item and hands it to the 'ConfigFetchedCallback'
    private void requestConfig() {
        // Called from onConnected, so the client is already connected when the fetch starts.
        WatchFaceUtil.fetchConfigDataMap( googleApiClient, new ConfigFetchedCallback( this ));
    }

    //Fills in default values for any config keys missing from the map.
    static void setDefaults( DataMap dataMap ) {
        putDefault( dataMap, "BACKGROUND_COLOR", WatchFaceUtil.DEFAULT_BACKGROUND_COLOR );
        putDefault( dataMap, "KEY_LINES_COLOR", WatchFaceUtil.DEFAULT_LINES_COLOR );
        putDefault( dataMap, "KEY_ENABLE_TIP", 1 );
        putDefault( dataMap, "KEY_ENABLE_COLON_ANIMATION", 1 );
        putDefault( dataMap, "KEY_SHOW_IN_TOP", 0 );
        putDefault( dataMap, "KEY_SHOW_IN_BOTTOM", 1 );
        putDefault( dataMap, "KEY_TIME_FORMAT", 0 );
        putDefault( dataMap, "KEY_IS_FULL_VERSION_OPEN", 0 );
    }

    private static void putDefault( DataMap dataMap, String key, int defaultValue ) {
        // Only missing keys are filled. A value already in the map is never overwritten.
        if( !dataMap.containsKey( key ) ) dataMap.putInt(key, defaultValue);
    }


    //Posts a message to the handler for the keys it handles
    private void sendUpdate( String key, int value  ) {
        // The what codes are 0 for the background color, 1 for the lines color and 2 for the
        // full-version flag. The handler must use the same codes. Any other key sends no message.
        Message msg = new Message();
        msg.arg1 = value;
        if (key.equals("BACKGROUND_COLOR")) {
            msg.what = 0;
            this.handler.sendMessage(msg);
        }
        else if (key.equals("KEY_LINES_COLOR")) {
            msg.what = 1;
            this.handler.sendMessage(msg);
        }
        else if (key.equals("KEY_IS_FULL_VERSION_OPEN")) {
            msg.what = 2;
            this.handler.sendMessage(msg);
        }
    }

    //Takes the config data map and applies the config
    final void applyConfig(DataMap dataMap) {
        final Set<String> keys = dataMap.keySet();
        for( String key : keys ) {
            // Always true, since the keys come from the map's own key set. Every key reaches
            // sendUpdate, which drops the ones it does not map.
            if( dataMap.containsKey(key) ) {
                this.sendUpdate( key, dataMap.getInt(key) );
            }
        }
    }

    @Override public void onConnectionSuspended( int cause ) {}
    @Override public void onConnected( Bundle bundle ) {
        // The listener is added before the first fetch so later changes also arrive. It is removed
        // again in onPause.
        Wearable.DataApi.addListener( this.googleApiClient, this );
        requestConfig();
    }
    @Override public void onConnectionFailed( ConnectionResult result ) {}

    //Listener for the watch dataitem
    @Override public void onDataChanged(DataEventBuffer dataEvents) {
        try {
            for (DataEvent event : dataEvents) {
                // Deleted data items are skipped.
                if (event.getType() != DataEvent.TYPE_CHANGED) {
                    continue;
                }
                DataItem item = event.getDataItem();
                // This path must match the one the listener service accepts for config messages.
                if (item.getUri().getPath().equals("/watch_face_config/Illusion")) {
                    DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
                    this.applyConfig(dataMap);
                }
            }
        } finally {
            // Released in finally so the buffer is freed even if applying the config throws.
            dataEvents.release();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.config_activity);

        this.fullVersionText = (TextView) this.findViewById( R.id.textViewOpenFull );
        this.optionsList = (ListView) this.findViewById( R.id.listViewSelectOption );

        this.options = new ArrayList();

        HashMap option1 = new HashMap();
        option1.put("COLOR_NAME_KEY", this.getString(R.string.background_color));
        option1.put("COLOR_HASH_KEY", "#FFC107");
        options.add(option1);

        HashMap option2 = new HashMap();
        option2.put("COLOR_NAME_KEY", this.getString(R.string.lines_color));
        option2.put("COLOR_HASH_KEY", "Black");
        options.add(option2);

        String[] from = {"COLOR_NAME_KEY", "COLOR_HASH_KEY"};
        int[] to = {R.id.optionName, R.id.optionCurrentValue};
        // from and to pair by index: the name goes to optionName and the hash value goes to
        // optionCurrentValue.
        this.adapter = new SimpleAdapter(this, options, R.layout.option_list_item, from, to);
        adapter.setViewBinder(new ColorCircleViewBinder(this));

        optionsList.setAdapter(adapter);
        optionsList.setOnItemClickListener(new OptionClickListener(this));

        this.googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Wearable.API).build();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is removed before disconnecting, unless the client never connected; a
        // connection still under way is cancelled too. onResume connects again.
        if (this.googleApiClient != null && this.googleApiClient.isConnected()) {
            Wearable.DataApi.removeListener( this.googleApiClient, this );
        }
        if (this.googleApiClient != null) this.googleApiClient.disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.googleApiClient.connect();
    }
}
