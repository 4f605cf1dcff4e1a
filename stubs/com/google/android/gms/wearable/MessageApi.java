// Stand-in for play-services-wearable (not served): a message is handed at once to each running WearableListenerService.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public class MessageApi {
    /**
     * The node id is ignored, and delivery happens before the call returns.
     */
    public void sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        for (WearableListenerService service : new ArrayList<>(Device.of(client.getContext()).services)) {
            service.onMessageReceived(new MessageEvent(path, data));
        }
    }
}
