/*
 * Listens for Wear messages on the "/watch_face_config/Illusion" path, decodes each payload into a
 * DataMap and passes it to WatchFaceUtil.overwriteKeysInConfigDataMap. Messages on other paths are
 * ignored. The Google API client is built on the first matching message and reused for later ones.
 * Its connection callbacks only log, and only when DEBUG logging is enabled for the
 * "DigitalListenerService" tag.
 */
package com.ixvalia.illusionwatchface;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.concurrent.TimeUnit;

//Receives watch face config messages and writes them into the config data item
public class WatchFaceConfigListenerService extends WearableListenerService

        implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Stays null until the first config message arrives, then is kept for every later message.
     */
    private GoogleApiClient googleApiClient;

    @Override
    public void onConnected(Bundle bundle) {
        // Checking isLoggable first means the log string is only built when debug logging is on
        // for this tag.
        if (Log.isLoggable("DigitalListenerService", Log.DEBUG)) {
            Log.d("DigitalListenerService", "onConnected: " + bundle);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (Log.isLoggable("DigitalListenerService", Log.DEBUG)) {
            Log.d("DigitalListenerService", "onConnectionSuspended: " + cause);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (Log.isLoggable("DigitalListenerService", Log.DEBUG)) {
            Log.d("DigitalListenerService", "onConnectionFailed: " + result);
        }
    }

    //Handles messages sent on the watch face config path
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {

        if (messageEvent.getPath().equals("/watch_face_config/Illusion")) {
            byte[] rawData = messageEvent.getData();
            DataMap dataMap = DataMap.fromByteArray(rawData);
            if (Log.isLoggable("DigitalListenerService", Log.DEBUG)) {
                Log.d("DigitalListenerService", "Received watch face config message: " + dataMap);
            }

            if (this.googleApiClient == null) {
                this.googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Wearable.API).build();
            }


            // If the client is already connected, the short-circuit skips the wait. Otherwise
            // blockingConnect holds this thread for up to 30 seconds, which
            // WearableListenerService allows because it delivers messages off the main thread. If
            // the connect fails or times out, this message's config is dropped and only an error
            // is logged.
            if (googleApiClient.isConnected() || googleApiClient.blockingConnect(30L, TimeUnit.SECONDS).isSuccess()) {
                WatchFaceUtil.overwriteKeysInConfigDataMap(googleApiClient, dataMap);
            } else {
                Log.e("DigitalListenerService", "Failed to connect to GoogleApiClient.");
            }

        }
    }
}
