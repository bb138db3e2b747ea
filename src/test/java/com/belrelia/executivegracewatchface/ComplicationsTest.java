/*
 * Checks the three complication slots: where data is drawn, what a tap on each slot does, and the
 * fixed mapping from ComplicationLocation to slot ids and supported types. Each test starts the
 * face at 7:05:25 with no sensors and hands it ComplicationData through onComplicationDataUpdate.
 * It then reads the frame's white pixels, or the broadcasts and started activities that
 * Robolectric records.
 */
package com.belrelia.executivegracewatchface;

import static com.belrelia.executivegracewatchface.FaceTestSupport.count;
import static com.belrelia.executivegracewatchface.FaceTestSupport.setClock;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.watchface.WatchFaceService;

import com.belrelia.executivegracewatchface.DigitalWatchFaceWearableConfigActivity.ComplicationLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ComplicationsTest {
    private final WatchFaceHost host = new WatchFaceHost();

    private WatchFaceHost start() {
        // The hands stand clear of the three slots at 7:05:25.
        setClock(7, 5, 25, 0);
        return host.watch(45).start(400, 400);
    }

    @Test
    public void dataIsDrawnInItsSlot() {
        start();
        int frames = host.frames;
        // Each data update draws exactly one frame.
        host.engine.onComplicationDataUpdate(1,
                new ComplicationData(ComplicationData.TYPE_SHORT_TEXT, null, "72"));

        assertEquals(frames + 1, host.frames);
        // Slot 1 spans 400..600 thousandths across and 200..400 down.
        assertTrue(count(host.frame, Color.WHITE, 160, 80, 240, 160) > 20);
        // 400..600 thousandths of 400 px is x 160..240, and 200..400 is y 80..160. The boxes at y
        // 160..240, to the left and right, are slots 0 and 2, which got no data and show no white.
        assertEquals(0, count(host.frame, Color.WHITE, 80, 160, 160, 240));
        assertEquals(0, count(host.frame, Color.WHITE, 240, 160, 320, 240));
    }

    @Test
    public void tapSendsTheActionOrAsksForPermission() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        PendingIntent tapAction = PendingIntent.getBroadcast(app, 0, new Intent("tapped"),
                PendingIntent.FLAG_IMMUTABLE);
        // Slot 0 gets text with a tap action, slot 1 a no-permission marker, and slot 2 an empty
        // type that still carries an action.
        host.engine.onComplicationDataUpdate(0,
                new ComplicationData(ComplicationData.TYPE_SHORT_TEXT, tapAction, "5k"));
        host.engine.onComplicationDataUpdate(1,
                new ComplicationData(ComplicationData.TYPE_NO_PERMISSION, null, null));
        host.engine.onComplicationDataUpdate(2,
                new ComplicationData(ComplicationData.TYPE_EMPTY, tapAction, null));

        // A touch is not a tap; outside every slot and on an empty slot nothing happens.
        host.engine.onTapCommand(WatchFaceService.TAP_TYPE_TOUCH, 120, 200, 0);
        // (20, 20) lies outside every slot.
        host.engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 20, 20, 0);
        // (280, 200) is in slot 2, whose TYPE_EMPTY data is ignored on tap even though it carries
        // an action.
        host.engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 280, 200, 0);
        // run(0) lets any broadcast that was sent be recorded before the count.
        host.run(0);
        assertEquals(0, tapped(shadowApp));
        assertNull(shadowApp.getNextStartedActivity());

        // (120, 200) is in slot 0, so its PendingIntent is sent exactly once.
        host.engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 120, 200, 0);
        host.run(0);
        assertEquals(1, tapped(shadowApp));

        // (200, 120) is slot 1. Its TYPE_NO_PERMISSION makes the face start
        // ComplicationHelperActivity for its own component instead of sending anything.
        host.engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 200, 120, 0);
        Intent request = shadowApp.getNextStartedActivity();
        assertEquals(ComplicationHelperActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(new ComponentName(app, AnalogWatchFaceService.class), request.getParcelableExtra(
                ComplicationHelperActivity.EXTRA_WATCH_FACE_COMPONENT));
    }

    private static long tapped(ShadowApplication shadowApp) {
        // Only broadcasts with the test's own action count, so the sticky battery broadcast is
        // left out.
        return shadowApp.getBroadcastIntents().stream().filter(i -> "tapped".equals(i.getAction())).count();
    }

    @Test
    public void locationsMapToSlotsAndTheirTypes() {
        // The ids follow the enum's order.
        assertEquals(0, AnalogWatchFaceService.getComplicationId(ComplicationLocation.LEFT));
        assertEquals(1, AnalogWatchFaceService.getComplicationId(ComplicationLocation.CENTER));
        assertEquals(2, AnalogWatchFaceService.getComplicationId(ComplicationLocation.RIGHT));
        int[] types = {ComplicationData.TYPE_RANGED_VALUE, ComplicationData.TYPE_ICON,
                ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_SMALL_IMAGE};
        // Every location offers the same four types in the same order.
        for (ComplicationLocation location : ComplicationLocation.values()) {
            assertArrayEquals(types, AnalogWatchFaceService.getSupportedComplicationTypes(location));
        }
        assertArrayEquals(new int[]{0, 1, 2}, AnalogWatchFaceService.getComplicationIds());
    }
}
