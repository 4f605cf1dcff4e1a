// Stand-in for play-services-wearable (not served): the service registers itself while it runs and is handed the device's messages.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        Device.of(this).services.add(this);
    }

    @Override
    public void onDestroy() {
        Device.of(this).services.remove(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding gives no binder, and no data events are ever delivered to the
        // service.
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
