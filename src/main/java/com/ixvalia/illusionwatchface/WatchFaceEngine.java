/*
 * Renders a digital clock on the watch from a config DataMap and keeps it current. Becoming
 * visible connects the Google API client, registers the accelerometer and starts run(), which
 * invalidates the face and reschedules itself on a main-looper handler. Hiding or destroying
 * undoes all three in disconnect(). Once connected, the engine fetches the config item and listens
 * for changes; both routes end in onConfigDataMapFetched, which swaps the map that onDraw reads. A
 * hard enough shake sets a deadline until which onDraw shows a tip.
 */
package com.ixvalia.illusionwatchface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

//Draws the time from the config data item and redraws when the config changes
public class WatchFaceEngine extends CanvasWatchFaceService.Engine implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        DataApi.DataListener,
        WatchFaceUtil.FetchConfigDataMapCallback,
        SensorEventListener,
        Runnable {
    //Acceleration beyond gravity, in m/s^2, that counts as a shake
    static final float SHAKE_THRESHOLD = 8f;
    /**
     * How long one shake keeps the tip up, measured on the uptime clock that run and onDraw
     * compare against.
     */
    static final long TIP_MILLIS = 4000;

    private final WatchFaceService service;
    private final GoogleApiClient googleApiClient;
    private final SensorManager sensorManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Passed through setDefaults in the constructor, so drawing can start before any fetch. Each
     * fetch or change replaces the whole map.
     */
    private DataMap config = new DataMap();
    /**
     * run reschedules only while this is true, which ends the redraw loop once the face is hidden.
     */
    private boolean visible;
    /**
     * Starts at 0, so the tip stays hidden until the first shake.
     */
    private long tipShownUntil;

    WatchFaceEngine(WatchFaceService watchFaceService) {
        // Engine is an inner class of the service, so the enclosing instance is supplied with this
        // qualified super call.
        watchFaceService.super();
        service = watchFaceService;
        sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        googleApiClient = new GoogleApiClient.Builder(service).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Wearable.API).build();
        WatchFaceConfigActivity.setDefaults(config);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        this.visible = visible;
        if (visible) {
            googleApiClient.connect();
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            run();
        } else {
            disconnect();
        }
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    /**
     * Pending redraws are dropped first. The data listener is removed only while connected, since
     * it was added in onConnected.
     */
    private void disconnect() {
        handler.removeCallbacks(this);
        sensorManager.unregisterListener(this);
        if (googleApiClient.isConnected()) {
            Wearable.DataApi.removeListener(googleApiClient, this);
        }
        googleApiClient.disconnect();
    }

    //Redraws now, and again each second while the colons blink (else each minute) or when the tip ends
    @Override
    public void run() {
        // Sensor, config and timer calls can all land here; clearing first keeps at most one
        // redraw pending.
        handler.removeCallbacks(this);
        invalidate();
        long interval = config.getInt("KEY_ENABLE_COLON_ANIMATION") == 1 ? 1000 : WatchFaceService.MINUTE_IN_MILLIS;
        // This delay lands on the next wall-clock boundary. With colons blinking and the clock 250
        // ms into a second, delay is 750; without blinking and 20 s into a minute, it is 40000.
        long delay = interval - System.currentTimeMillis() % interval;
        long tipLeft = tipShownUntil - SystemClock.uptimeMillis();
        // With 300 ms of tip left, the delay drops to 300, so the frame that hides the tip is
        // drawn on time. The tip uses uptime because it measures a span, not the shown time.
        if (tipLeft > 0) delay = Math.min(delay, tipLeft);
        if (visible) handler.postDelayed(this, delay);
    }

    @Override
    public void onDraw(Canvas canvas, Rect bounds) {
        Date now = new Date();
        canvas.drawColor(config.getInt("BACKGROUND_COLOR"));
        paint.setColor(config.getInt("KEY_LINES_COLOR"));
        // KEY_TIME_FORMAT 1 gives 12-hour time without a leading zero; any other value gives
        // 24-hour time.
        String time = new SimpleDateFormat(config.getInt("KEY_TIME_FORMAT") == 1 ? "h:mm" : "HH:mm").format(now);
        // The colon blinks: it is hidden in odd seconds
        if (config.getInt("KEY_ENABLE_COLON_ANIMATION") == 1 && now.getTime() / 1000 % 2 == 1) {
            time = time.replace(':', ' ');
        }
        float x = bounds.exactCenterX();
        float y = bounds.exactCenterY();
        // For a 320 px tall screen, the time is 80 px high with its baseline about 27 px below
        // centre. The dates are about 27 px high, at 64 px above or 80 px below centre, and the
        // tip is 16 px high at y 272.
        float size = bounds.height() / 4f;
        paint.setTextSize(size);
        canvas.drawText(time, x, y + size / 3, paint);
        paint.setTextSize(size / 3);
        String date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(now);
        if (config.getInt("KEY_SHOW_IN_TOP") == 1) canvas.drawText(date, x, y - size * 0.8f, paint);
        if (config.getInt("KEY_SHOW_IN_BOTTOM") == 1) canvas.drawText(date, x, y + size, paint);
        if (SystemClock.uptimeMillis() < tipShownUntil) {
            paint.setTextSize(size / 5);
            canvas.drawText(service.getString(R.string.tip), x, bounds.height() * 0.85f, paint);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] a = event.values;
        // At rest the magnitude is about 9.81, giving about 0. A shake therefore needs a total of
        // more than about 17.8 m/s².
        double acceleration = Math.sqrt(a[0] * a[0] + a[1] * a[1] + a[2] * a[2]) - SensorManager.GRAVITY_EARTH;
        // With the tip turned off, shakes are ignored; each qualifying shake pushes the deadline
        // to four seconds from now.
        if (config.getInt("KEY_ENABLE_TIP") == 1 && acceleration > SHAKE_THRESHOLD) {
            tipShownUntil = SystemClock.uptimeMillis() + TIP_MILLIS;
            // Redraws at once to show the tip and schedules the frame at which it ends.
            run();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The listener goes in before the fetch, so a change written while the fetch is pending
        // still arrives.
        Wearable.DataApi.addListener(googleApiClient, this);
        WatchFaceUtil.fetchConfigDataMap(googleApiClient, this);
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onConfigDataMapFetched(DataMap config) {
        WatchFaceConfigActivity.setDefaults(config);
        // Fetched and changed maps take the same path, so both get setDefaults before they replace
        // the drawn config.
        this.config = config;
        run();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        try {
            for (DataEvent event : dataEvents) {
                // Deletions and items at other paths are ignored.
                if (event.getType() == DataEvent.TYPE_CHANGED
                        && event.getDataItem().getUri().getPath().equals(WatchFaceUtil.PATH_WITH_FEATURE)) {
                    onConfigDataMapFetched(DataMapItem.fromDataItem(event.getDataItem()).getDataMap());
                }
            }
        } finally {
            // Released in finally, so the buffer is freed even when handling a change throws.
            dataEvents.release();
        }
    }
}
