/*
 * Runs the analog face under Robolectric through WatchFaceHost and checks what it draws and what
 * it registers. Each test sets the clock, starts the face on a 400x400 surface with a chosen set
 * of sensors and lets the main looper run. It then reads the engine's fields, its hand matrices or
 * the pixels of the last frame. The tests cover hand angles, side texts, ambient mode, visibility
 * and time-zone changes, and how accelerometer, magnetometer and gyroscope readings move the
 * sparkle tilt.
 */
package com.belrelia.executivegracewatchface;

import static com.belrelia.executivegracewatchface.FaceTestSupport.FACE;
import static com.belrelia.executivegracewatchface.FaceTestSupport.HOUR;
import static com.belrelia.executivegracewatchface.FaceTestSupport.MINUTE;
import static com.belrelia.executivegracewatchface.FaceTestSupport.SECOND;
import static com.belrelia.executivegracewatchface.FaceTestSupport.SHINE;
import static com.belrelia.executivegracewatchface.FaceTestSupport.angle;
import static com.belrelia.executivegracewatchface.FaceTestSupport.assertNear;
import static com.belrelia.executivegracewatchface.FaceTestSupport.count;
import static com.belrelia.executivegracewatchface.FaceTestSupport.near;
import static com.belrelia.executivegracewatchface.FaceTestSupport.pixelAlong;
import static com.belrelia.executivegracewatchface.FaceTestSupport.setClock;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.os.Bundle;
import android.support.wearable.watchface.WatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AnalogWatchFaceServiceTest {
    private static final int MSG_UPDATE_TIME = AnalogWatchFaceService.Engine.MSG_UPDATE_TIME;

    private final WatchFaceHost host = new WatchFaceHost();

    /**
     * The clock is set before the engine exists, so the first frame already shows this time. The
     * battery is always 45 %.
     */
    private WatchFaceHost startAt(int hour, int minute, int second, int millis, int... sensorTypes) {
        setClock(hour, minute, second, millis);
        // A 400x400 surface puts the centre at (200, 200), so the radii of up to 150 sampled below
        // stay inside the frame.
        return host.watch(45, sensorTypes).start(400, 400);
    }

    @Test
    public void startLoadsTheFaceAndAsksForComplications() {
        startAt(10, 8, 45, 250, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);

        // 45% comes from the sticky battery broadcast that watch() sends before the service is set
        // up.
        assertEquals("45%", host.engine.wearBatteryString);
        // With no config stored, the defaults apply: date on the left, day on the right.
        assertEquals(host.service.getString(R.string.list_date), AnalogWatchFaceService.leftSelection);
        assertEquals(host.service.getString(R.string.list_day), AnalogWatchFaceService.rightSelection);
        assertEquals(Sensor.TYPE_ACCELEROMETER, host.engine.accelerometer.getType());
        assertEquals(Sensor.TYPE_MAGNETIC_FIELD, host.engine.magnetometer.getType());
        // All three slots, ids 0 to 2, are requested as soon as the engine starts.
        assertArrayEquals(new int[]{0, 1, 2}, host.engine.getActiveComplications());
    }

    @Test
    public void frameShowsTheArtAndHandsAtTheTimesAngles() {
        startAt(10, 8, 45, 250);
        // run(0) lets posted messages run without moving the clock, so the frame is drawn at
        // exactly 10:08:45.250.
        host.run(0);

        // 10 h 8 min 45.25 s: the hour hand has moved 8.75 min * 0.5 + 0.25 s / 120.
        assertEquals(300 + 4 + 0.375 + 0.25 / 120, angle(host.engine.hourMatrix), 0.001);
        // The minute hand turns 6 degrees a minute and 0.1 a second: 8 * 6 + 45 * 0.1 + 0.25 *
        // 0.1.
        assertEquals(48 + 4.5 + 0.025, angle(host.engine.minuteMatrix), 0.001);
        // 45 s * 6 = 270, plus 0.25 s * 6 = 1.5, so the second hand sweeps with the milliseconds
        // instead of jumping once a second.
        assertEquals(270 + 1.5, angle(host.engine.secondMatrix), 0.001);
        // Each sample lies just past the hand's expected angle, at a radius on that hand: 80 for
        // the hour hand and 150 for the others. The point at 160 degrees and radius 120 is clear
        // of all three hands, so it shows the face colour.
        assertNear(HOUR, pixelAlong(host.frame, 304.4, 80));
        assertNear(MINUTE, pixelAlong(host.frame, 52.5, 150));
        assertNear(SECOND, pixelAlong(host.frame, 271.5, 150));
        assertNear(FACE, pixelAlong(host.frame, 160, 120));

        // Redrawn every 17 ms while visible and interactive.
        int frames = host.frames;
        // 170 ms at one frame per 17 ms gives exactly 10 frames, so any change to the interval
        // changes this count.
        host.run(170);
        assertEquals(frames + 10, host.frames);
    }

    @Test
    public void sideTextsShowTheSelectedValues() {
        startAt(10, 8, 45, 250);
        host.run(0);
        // TextCanvas draws into the same frame and records each drawText call, which lets the test
        // check the order of the texts.
        FaceTestSupport.TextCanvas canvas = new FaceTestSupport.TextCanvas(host.frame);
        Rect bounds = new Rect(0, 0, 400, 400);

        // The selections are static fields, so setting them here changes what the next onDraw
        // shows, without going through the config.
        AnalogWatchFaceService.leftSelection = host.service.getString(R.string.list_wear_battery);
        AnalogWatchFaceService.rightSelection = host.service.getString(R.string.list_date);
        host.engine.onDraw(canvas, bounds);
        Calendar today = Calendar.getInstance();
        // The right text is drawn first.
        assertEquals(String.format(Locale.ROOT, "%02d", today.get(Calendar.DAY_OF_MONTH)), canvas.texts.get(0));
        // The left text comes second; the battery shows as a plain percentage.
        assertEquals("45%", canvas.texts.get(1));

        // A later battery change shows on the next frame.
        host.battery(44);
        // run(0) delivers the new sticky broadcast to the engine's receiver before the next draw.
        host.run(0);
        canvas.texts.clear();
        host.engine.onDraw(canvas, bounds);
        assertEquals("44%", canvas.texts.get(1));

        canvas.texts.clear();
        AnalogWatchFaceService.leftSelection = host.service.getString(R.string.list_day);
        // "Steps" is not one of the listed choices, so that side is still drawn, as an empty
        // string.
        AnalogWatchFaceService.rightSelection = "Steps";
        host.engine.onDraw(canvas, bounds);
        // Calendar counts Sunday as 1, hence the index DAY_OF_WEEK - 1 into three-letter
        // upper-case names.
        String[] days = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
        assertEquals("", canvas.texts.get(0));
        assertEquals(days[today.get(Calendar.DAY_OF_WEEK) - 1], canvas.texts.get(1));
    }

    @Test
    public void ambientModeDropsTheSecondHandAndTheLoop() {
        startAt(10, 8, 45, 250, Sensor.TYPE_ACCELEROMETER);
        // Low-bit ambient has to be reported through the properties before ambient starts, so that
        // the engine drops anti-aliasing.
        Bundle properties = new Bundle();
        properties.putBoolean(WatchFaceService.PROPERTY_LOW_BIT_AMBIENT, true);
        host.engine.onPropertiesChanged(properties);
        host.engine.onAmbientModeChanged(true);

        assertFalse(host.engine.mHourPaint.isAntiAlias());
        // In ambient mode the 17 ms loop is stopped, the sensor listener is removed and the second
        // hand is no longer drawn.
        assertFalse(host.engine.mUpdateTimeHandler.hasMessages(MSG_UPDATE_TIME));
        assertFalse(shadowOf(host.sensorManager).hasListener(host.engine));
        assertFalse(near(SECOND, pixelAlong(host.frame, 271.5, 150)));

        // A time tick draws the new minute.
        int frames = host.frames;
        // onTimeTick draws exactly one frame. At 10:09:45.250 the minute hand is at 9 * 6 + 45 *
        // 0.1 + 0.025 = 58.525.
        setClock(10, 9, 45, 250);
        host.engine.onTimeTick();
        assertEquals(frames + 1, host.frames);
        assertEquals(54 + 4.5 + 0.025, angle(host.engine.minuteMatrix), 0.001);

        // Leaving ambient mode brings back anti-aliasing, the loop and the listener.
        host.engine.onAmbientModeChanged(false);
        assertTrue(host.engine.mHourPaint.isAntiAlias());
        assertTrue(host.engine.mUpdateTimeHandler.hasMessages(MSG_UPDATE_TIME));
        assertTrue(shadowOf(host.sensorManager).hasListener(host.engine));
    }

    @Test
    public void ambientModeKeepsAntiAliasOnAFullColourScreen() {
        startAt(10, 8, 45, 250);
        // An empty bundle reads as a screen that is not low-bit, so the paints stay anti-aliased
        // in ambient.
        host.engine.onPropertiesChanged(new Bundle());
        host.engine.onAmbientModeChanged(true);

        assertTrue(host.engine.mHourPaint.isAntiAlias());
    }

    @Test
    public void visibilityRegistersAndTimeZoneBroadcastMovesTheTime() {
        startAt(10, 8, 45, 250, Sensor.TYPE_ACCELEROMETER);
        host.run(0);
        // Becoming visible connects the API client, registers the sensor listener and schedules
        // the update loop.
        assertTrue(host.engine.mGoogleApiClient.isConnected());
        assertTrue(shadowOf(host.sensorManager).hasListener(host.engine));
        assertTrue(host.engine.mUpdateTimeHandler.hasMessages(MSG_UPDATE_TIME));

        TimeZone zone = TimeZone.getTimeZone("Asia/Tokyo");
        // The new zone must have a different raw offset from the default, so that an ignored
        // broadcast would show in the hour. New York is used when the default already matches
        // Tokyo.
        if (zone.getRawOffset() == TimeZone.getDefault().getRawOffset()) {
            zone = TimeZone.getTimeZone("America/New_York");
        }
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", zone.getID()));
        // One 17 ms tick is enough for the receiver to run and the engine to work out its time
        // again.
        host.run(17);
        Calendar there = Calendar.getInstance(zone);
        // The expected hour is taken from the engine's own time in the new zone, so the check does
        // not depend on how far the clock moved.
        there.setTimeInMillis(host.engine.time);
        assertEquals(zone.getID(), host.engine.mTime.timezone);
        assertEquals(there.get(Calendar.HOUR_OF_DAY), host.engine.mTime.hour);

        // Hiding the face undoes every registration, the time-zone receiver included.
        host.engine.onVisibilityChanged(false);
        assertFalse(host.engine.mGoogleApiClient.isConnected());
        assertFalse(shadowOf(host.sensorManager).hasListener(host.engine));
        assertFalse(host.engine.mUpdateTimeHandler.hasMessages(MSG_UPDATE_TIME));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(Intent.ACTION_TIMEZONE_CHANGED)).isEmpty());
    }

    @Test
    public void tiltDecidesWhichSparklesGlint() {
        startAt(10, 8, 45, 250, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        host.run(0);
        // Gravity entirely on z means the watch lies flat, which gives angleY 180.
        int flat = tilt(0, 0, 9.81f);
        assertEquals(180, host.engine.angleY, 0.01);
        // 4.9 and 8.5 are about 9.8 times sin and cos of 30 degrees: a 30 degree tilt that moves
        // angleY well away from 180 and changes which sparkles glint.
        int tilted = tilt(0, 4.9f, 8.5f);
        assertNotEquals(180, host.engine.angleY, 10);
        assertNotEquals(flat, tilted);
    }

    /** Sends a gravity reading and a magnetic reading; gives the sparkle pixels of the next frame. */
    private int tilt(float x, float y, float z) {
        Sensor accelerometer = host.engine.accelerometer;
        Sensor magnetometer = host.engine.magnetometer;
        shadowOf(host.sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{x, y, z}).build());
        // The same magnetic reading is sent every time, so the gravity vector is the only thing
        // that differs between calls.
        shadowOf(host.sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(magnetometer, new float[]{0, 30, -40}).build());
        host.engine.invalidate();
        // The frame is counted straight after invalidate, with no looper run in between.
        return count(host.frame, SHINE, 0, 0, 400, 400);
    }

    @Test
    public void gyroscopeTurnsTheTiltAndWrapsIt() {
        startAt(10, 8, 45, 250, Sensor.TYPE_GYROSCOPE);
        Sensor gyroscope = host.engine.gyroscope;
        shadowOf(host.sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gyroscope, new float[]{10, 20, 0}).build());
        // A gyroscope reading adds its first value to angleY and its second to angleX.
        assertEquals(10, host.engine.angleY, 0.001);
        assertEquals(20, host.engine.angleX, 0.001);

        shadowOf(host.sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gyroscope, new float[]{-30, 350, 0}).build());
        // 10 - 30 = -20 wraps to 340, and 20 + 350 = 370 wraps to 10, so both angles are
        // accumulated and kept within 0..360.
        assertEquals(340, host.engine.angleY, 0.001);
        assertEquals(10, host.engine.angleX, 0.001);
    }
}
