/*
 * Stand-in for the Wear OS watch-face host, run under Robolectric: it gives the watch a battery state
 * and sensors, binds AnalogWatchFaceService, creates its engine, hands it a surface that draws into a
 * Bitmap, makes it visible and lets the frames run. Its main() is the project's start (README.md).
 */
package com.belrelia.executivegracewatchface;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceHost {
    public AnalogWatchFaceService service;
    public AnalogWatchFaceService.Engine engine;
    public SensorManager sensorManager;
    /** What the surface shows: each frame is drawn into it. */
    public Bitmap frame;
    public int frames;

    /** The watch's state before the face starts: its battery and its sensors. */
    public WatchFaceHost watch(int batteryPercent, int... sensorTypes) {
        // Sends only level and scale; the system's battery broadcast also carries extras such as
        // status and plug state.
        battery(batteryPercent);
        service = Robolectric.setupService(AnalogWatchFaceService.class);
        sensorManager = (SensorManager) service.getSystemService(SensorManager.class);
        for (int type : sensorTypes) {
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(type));
        }
        return this;
    }

    /** Sends the watch's battery level, as the system does on each change. */
    public void battery(int percent) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** Stores a config on the data layer, as the phone's companion would. */
    public WatchFaceHost config(DataMap config) {
        DigitalWatchFaceUtil.putConfigDataItem(
                new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).build(), config);
        return this;
    }

    /** Creates the engine and hands it a width x height surface, then makes the face visible. */
    public WatchFaceHost start(int width, int height) {
        engine = service.onCreateEngine();
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            // Always hands back a canvas on the same Bitmap and counts it as a frame, never null,
            // unlike a real SurfaceHolder, whose lockCanvas gives null while the surface cannot be
            // edited.
            @Override
            public Canvas lockCanvas() {
                frames++;
                return new Canvas(frame);
            }

            @Override
            public Rect getSurfaceFrame() {
                return new Rect(0, 0, frame.getWidth(), frame.getHeight());
            }
        };
        engine.onCreate(holder);
        // The engine goes straight from onCreate to onSurfaceChanged here, while Android's
        // WallpaperService calls onSurfaceCreated in between.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        return this;
    }

    /** Lets the main thread run, with the clock going on, for the given time. */
    public void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void watchFace() throws Exception {
        int width = Integer.getInteger("width", 400);
        int height = Integer.getInteger("height", 400);
        int battery = Integer.getInteger("battery", 45);
        // The face reads the host's clock; it starts at the wall clock's time.
        SystemClock.setCurrentTimeMillis(Calendar.getInstance().getTimeInMillis());
        watch(battery, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        System.out.println("Watch at " + new Date(System.currentTimeMillis()) + ", battery " + battery
                + "%, accelerometer and magnetometer");
        DataMap config = new DataMap();
        for (String key : new String[] {"left", "right"}) {
            String name = System.getProperty(key, "");
            if (!name.isEmpty()) {
                int id = service.getResources().getIdentifier(name, "string", service.getPackageName());
                config.putString(key.toUpperCase() + "_TOGGLE", service.getString(id));
            }
        }
        if (!config.keySet().isEmpty()) {
            config(config);
            System.out.println("Stored config " + config.keySet() + ": "
                    + config.getString("LEFT_TOGGLE") + " / " + config.getString("RIGHT_TOGGLE"));
        }
        start(width, height);
        System.out.println("Bound AnalogWatchFaceService, created its engine, gave it a " + width + "x" + height
                + " surface and made it visible; it asked for complications "
                + Arrays.toString(engine.getActiveComplications()));
        run(1000);
        System.out.println("Ran 1 s: " + frames + " frames; side texts: "
                + AnalogWatchFaceService.leftSelection + " / " + AnalogWatchFaceService.rightSelection);
        File png = new File(System.getProperty("png", "target/face.png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote the last frame to " + png);
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(WatchFaceHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
