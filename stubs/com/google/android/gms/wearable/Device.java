// Stand-in for play-services-wearable (not served): one device plays phone and watch; its data items,
// data listeners and listener services live in memory, one set for each application.
package com.google.android.gms.wearable;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class Device {
    private static final Map<Context, Device> DEVICES = new WeakHashMap<>();

    final Map<String, DataItem> items = new HashMap<>();
    final List<DataApi.DataListener> listeners = new ArrayList<>();
    final List<WearableListenerService> services = new ArrayList<>();

    static Device of(Context context) {
        return DEVICES.computeIfAbsent(context.getApplicationContext(), application -> new Device());
    }
}
