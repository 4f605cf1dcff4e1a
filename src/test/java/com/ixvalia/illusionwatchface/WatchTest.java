/*
 * Robolectric tests that run the watch face engine, the settings list and the colour picker in one
 * process, and check what they draw or start after settings arrive through sendFromPhone. The face
 * is checked by scanning pixel rows of its screen bitmap against the background colour. Each test
 * starts the host first, then builds what it tests, and calls idle() before asserting.
 */
package com.ixvalia.illusionwatchface;

import static com.ixvalia.illusionwatchface.PhoneSettingsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchTest {
    private WatchFaceEngine face;

    @Before
    public void startHost() {
        Launcher.startHost();
    }

    private void startFace() {
        // setupService creates the service, and the engine is made visible before idle(), so
        // getScreen() is read only after that.
        face = Robolectric.setupService(WatchFaceService.class).onCreateEngine();
        face.onVisibilityChanged(true);
        idle();
    }

    //True when something other than the background is drawn between the two rows
    private boolean drawnBetween(int top, int bottom) {
        // Pixel (0, 0) is taken as the background, so the check holds only while nothing is drawn
        // in the top-left corner. Rows run from top up to but not including bottom, across the
        // full width.
        Bitmap screen = face.getScreen();
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                if (screen.getPixel(x, y) != screen.getPixel(0, 0)) return true;
            }
        }
        return false;
    }

    private void shake() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Delivers one accelerometer reading of 25, 0 and 9 to the application's SensorManager
        // listeners. A face that has not registered for the default accelerometer sees nothing.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {25, 0, 9}).build());
    }

    @Test
    public void faceDrawsTheConfigAndRedrawsWhenItChanges() {
        startFace();
        // With the default config, rows 130-189 and 215-249 hold drawing and rows 60-99 are empty.
        assertEquals(WatchFaceUtil.DEFAULT_BACKGROUND_COLOR, face.getScreen().getPixel(0, 0));
        assertTrue(drawnBetween(130, 190));
        assertFalse(drawnBetween(60, 100));
        assertTrue(drawnBetween(215, 250));

        sendFromPhone("BACKGROUND_COLOR", Color.BLUE);
        sendFromPhone("KEY_SHOW_IN_TOP", 1);
        sendFromPhone("KEY_SHOW_IN_BOTTOM", 0);
        // No idle() follows the sends, so these checks need each value applied and redrawn before
        // sendFromPhone returns.
        assertEquals(Color.BLUE, face.getScreen().getPixel(0, 0));
        assertTrue(drawnBetween(60, 100));
        assertFalse(drawnBetween(215, 250));
    }

    @Test
    public void shakeShowsTheTipForAFewSecondsOnlyWhenItIsOn() {
        startFace();
        shake();
        assertTrue(drawnBetween(255, 285));
        // Advancing the main looper by exactly TIP_MILLIS must clear the tip band, rows 255-284.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WatchFaceEngine.TIP_MILLIS));
        assertFalse(drawnBetween(255, 285));

        sendFromPhone("KEY_ENABLE_TIP", 0);
        shake();
        assertFalse(drawnBetween(255, 285));
    }

    @Test
    public void settingsListFollowsTheConfigAndOpensThePickerOnlyWithTheFullVersion() {
        WatchFaceConfigActivity list = Robolectric.buildActivity(WatchFaceConfigActivity.class).setup().get();
        idle();
        assertEquals("#FFC107", ((Map) list.options.get(0)).get("COLOR_HASH_KEY"));
        // Tapping position 1 before the full version is open must start no activity.
        list.optionsList.performItemClick(null, 1, 1);
        assertNull(shadowOf(list).getNextStartedActivity());

        sendFromPhone("KEY_LINES_COLOR", Color.RED);
        sendFromPhone("KEY_IS_FULL_VERSION_OPEN", 1);
        // Position 1 follows KEY_LINES_COLOR: Color.RED shows as #FF0000.
        assertEquals("#FF0000", ((Map) list.options.get(1)).get("COLOR_HASH_KEY"));
        assertEquals(View.GONE, list.fullVersionText.getVisibility());
        list.optionsList.performItemClick(null, 1, 1);
        Intent picker = shadowOf(list).getNextStartedActivity();
        assertEquals(ColorPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("KEY_LINES_COLOR", picker.getStringExtra("COLOR_SETTING_KEY"));
    }

    @Test
    public void pickerWritesTheTappedColourForItsKeyAndCloses() {
        Intent intent = new Intent().putExtra("COLOR_SETTING_KEY", "KEY_LINES_COLOR");
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, intent).setup().get();
        idle();
        ((android.view.ViewGroup) picker.findViewById(R.id.color_picker)).getChildAt(2).performClick();
        assertEquals(Color.WHITE, watchConfig().getInt("KEY_LINES_COLOR"));
        assertTrue(picker.isFinishing());
    }
}
