/*
 * Holds the config item's path, the default colours and the two data-layer operations on that
 * item. fetchConfigDataMap always answers its callback with a non-null map.
 * overwriteKeysInConfigDataMap builds on it to merge keys into the stored item and write it back.
 */
package com.ixvalia.illusionwatchface;

import android.graphics.Color;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

//Reads and writes the watch face config data item
public final class WatchFaceUtil {
    /**
     * The fetch URI and the put request both use this path, and the engine matches changed items
     * against it.
     */
    static final String PATH_WITH_FEATURE = "/watch_face_config/Illusion";
    //Amber, as on the phone
    static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#FFC107");
    static final int DEFAULT_LINES_COLOR = Color.BLACK;

    public interface FetchConfigDataMapCallback {
        void onConfigDataMapFetched(DataMap config);
    }

    private WatchFaceUtil() {
    }

    //Answers this watch's config, or an empty map when there is none yet
    static void fetchConfigDataMap(GoogleApiClient client, final FetchConfigDataMapCallback callback) {
        Uri uri = new Uri.Builder().scheme("wear").path(PATH_WITH_FEATURE).build();
        Wearable.DataApi.getDataItem(client, uri).setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
            @Override
            public void onResult(DataApi.DataItemResult result) {
                // A failed status and a missing item both give an empty map, so callers treat no
                // config yet and a failed fetch alike.
                if (result.getStatus().isSuccess() && result.getDataItem() != null) {
                    callback.onConfigDataMapFetched(DataMapItem.fromDataItem(result.getDataItem()).getDataMap());
                } else {
                    callback.onConfigDataMapFetched(new DataMap());
                }
            }
        });
    }

    //Puts the given keys over the stored config and writes the config back
    static void overwriteKeysInConfigDataMap(final GoogleApiClient client, final DataMap configKeysToOverwrite) {
        fetchConfigDataMap(client, new FetchConfigDataMapCallback() {
            @Override
            public void onConfigDataMapFetched(DataMap currentConfig) {
                PutDataMapRequest request = PutDataMapRequest.create(PATH_WITH_FEATURE);
                // Current values go in first and the given keys second, so the new value wins on a
                // shared key. Stored {A=1, B=2} with {B=5} writes {A=1, B=5}.
                request.getDataMap().putAll(currentConfig);
                request.getDataMap().putAll(configKeysToOverwrite);
                // Writing the item at the shared path is what reaches data listeners such as the
                // engine's onDataChanged.
                Wearable.DataApi.putDataItem(client, request.asPutDataRequest());
            }
        });
    }
}
