/*
 * Runs as a JUnit test under Robolectric. startHost binds a billing service for the Play billing
 * intent, adds an accelerometer and starts the config listener service. start() then creates the
 * watch face engine and shows it, opens the watch settings and the phone companion screen, and
 * drains the main looper. It prints each screen's text views and spinners, prints the stored
 * config and writes three PNGs. PhoneSettingsTest shares startHost and bindStore, so its tests
 * begin with the same store and sensor.
 */
package com.ixvalia.illusionwatchface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingStandIn;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;

//The start: Robolectric is the Android host of phone and watch; this does the host's part, prints the screens and saves them
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * Maps the exact intent that IabHelper.startSetup binds onto the given binder. Passing null
     * makes the bind hand back no service, which setup reports as BILLING_UNAVAILABLE.
     */
    static void bindStore(InAppBillingStandIn store) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    static void startHost() {
        Application device = RuntimeEnvironment.getApplication();
        bindStore(new InAppBillingStandIn(device));
        // Added so the engine's getDefaultSensor finds an accelerometer when it becomes visible.
        shadowOf((SensorManager) device.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Started here, so it is running before any test sends a config message to the watch.
        Robolectric.setupService(WatchFaceConfigListenerService.class);
    }

    @Test
    public void start() throws Exception {
        startHost();
        WatchFaceEngine face = Robolectric.setupService(WatchFaceService.class).onCreateEngine();
        face.onCreate(null);
        // Becoming visible connects the client, registers the sensor and starts the redraw loop.
        face.onVisibilityChanged(true);
        Activity watchSettings = Robolectric.buildActivity(WatchFaceConfigActivity.class).setup().get();
        Intent forWatch = new Intent().putExtra("android.support.wearable.watchface.extra.PEER_ID", "watch");
        Activity phone = Robolectric.buildActivity(WatchFaceCompanionConfigActivity.class, forWatch).setup().get();
        // Runs every task already due, such as the inventory answer IabHelper posts, before
        // anything is printed.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== Phone: watch face settings");
        print(phone.findViewById(android.R.id.content), "  ");
        System.out.println("== Watch: settings list");
        print(watchSettings.findViewById(android.R.id.content), "  ");
        System.out.println("  options: " + ((WatchFaceConfigActivity) watchSettings).options);
        WatchFaceUtil.fetchConfigDataMap(new GoogleApiClient.Builder(phone).build(),
                config -> System.out.println("== Watch: config item /watch_face_config/Illusion\n  " + config));

        // FileOutputStream creates no directories, so the folder is made before the saves.
        new File("target/screens").mkdirs();
        save(draw(phone.getWindow().getDecorView()), "phone");
        save(draw(watchSettings.getWindow().getDecorView()), "watch-settings");
        save(face.getScreen(), "watch-face");
        System.out.println("== Saved target/screens/phone.png, watch-settings.png, watch-face.png");
    }

    private static void print(View view, String indent) {
        String state = (view.isEnabled() ? "" : " (disabled)") + (view.isShown() ? "" : " (hidden)");
        // Spinner and the checkable text views are tested before ViewGroup, because a Spinner is
        // itself a ViewGroup. Other groups recurse at the same indent, giving a flat listing.
        if (view instanceof Spinner) {
            System.out.println(indent + "Spinner: " + ((Spinner) view).getSelectedItem() + state);
        } else if (view instanceof TextView) {
            String checked = view instanceof Checkable ? (((Checkable) view).isChecked() ? " [x]" : " [ ]") : "";
            System.out.println(indent + view.getClass().getSimpleName() + checked + ": " + ((TextView) view).getText() + state);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    /**
     * Needs a view already laid out by setup(); a zero width or height makes createBitmap throw.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void save(Bitmap bitmap, String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
