// Stand-in for play-services-wearable (not served): data items kept by their URI path; putDataItem tells every added listener.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;

public class DataApi {
    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public interface DataItemResult extends Result {
        DataItem getDataItem();
    }

    public void addListener(GoogleApiClient client, DataListener listener) {
        Device.of(client.getContext()).listeners.add(listener);
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        Device.of(client.getContext()).listeners.remove(listener);
    }

    public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
        final DataItem item = Device.of(client.getContext()).items.get(uri.getPath());
        return new PendingResult<DataItemResult>(new DataItemResult() {
            @Override
            public Status getStatus() {
                return Status.SUCCESS;
            }

            @Override
            public DataItem getDataItem() {
                return item;
            }
        });
    }

    public void putDataItem(GoogleApiClient client, PutDataRequest request) {
        Device device = Device.of(client.getContext());
        device.items.put(request.getUri().getPath(), request);
        DataEvent event = new DataEvent(DataEvent.TYPE_CHANGED, request);
        // Listeners are told before putDataItem returns, and the sender's own listeners hear the
        // change too.
        for (DataListener listener : new ArrayList<>(device.listeners)) {
            listener.onDataChanged(new DataEventBuffer(Collections.singletonList(event)));
        }
    }
}
