/*
 * A canvas-drawn watch face service that creates each engine with a reference to itself;
 * MINUTE_IN_MILLIS equals 60000.
 */
package com.ixvalia.illusionwatchface;

import android.support.wearable.watchface.CanvasWatchFaceService;

import java.util.concurrent.TimeUnit;

public class WatchFaceService extends CanvasWatchFaceService {
    //One minute in milliseconds
    static final long MINUTE_IN_MILLIS = TimeUnit.MINUTES.toMillis(1);

    @Override
    public WatchFaceEngine onCreateEngine() {
        return new WatchFaceEngine( this );
    }
}
