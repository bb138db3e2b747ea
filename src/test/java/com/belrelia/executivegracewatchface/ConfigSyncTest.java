/*
 * Checks that starting the face syncs its two side-text choices with the data-layer config: stored
 * keys are kept, and missing ones get their defaults (date left, day right) and are written back.
 * stored() reads the config through DigitalWatchFaceUtil and runs the looper once, so both
 * asynchronous callbacks finish before it returns.
 */
package com.belrelia.executivegracewatchface;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigSyncTest {
    private final WatchFaceHost host = new WatchFaceHost();

    /** The config as stored on the data layer. */
    private DataMap stored() {
        // The one-element array lets the lambda hand the result out; it stays null if the
        // callbacks never ran.
        DataMap[] config = new DataMap[1];
        DigitalWatchFaceUtil.fetchConfigDataMap(
                new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).build(),
                fetched -> config[0] = fetched);
        host.run(0);
        return config[0];
    }

    @Test
    public void firstConnectionStoresTheDefaults() {
        host.watch(45).start(400, 400);
        // Lets the client connect and the fetch and write-back run.
        host.run(0);

        DataMap config = stored();
        assertEquals(host.service.getString(R.string.list_date), config.getString("LEFT_TOGGLE"));
        assertEquals(host.service.getString(R.string.list_day), config.getString("RIGHT_TOGGLE"));
        assertEquals(config.getString("LEFT_TOGGLE"), AnalogWatchFaceService.leftSelection);
        assertEquals(config.getString("RIGHT_TOGGLE"), AnalogWatchFaceService.rightSelection);
    }

    @Test
    public void storedToggleIsKeptAndOnlyTheMissingOneFilledIn() {
        host.watch(45);
        DataMap config = new DataMap();
        config.putString("LEFT_TOGGLE", host.service.getString(R.string.list_wear_battery));
        host.config(config).start(400, 400);
        host.run(0);

        // Only RIGHT_TOGGLE was missing, so only that one takes its default.
        assertEquals(host.service.getString(R.string.list_wear_battery), AnalogWatchFaceService.leftSelection);
        assertEquals(host.service.getString(R.string.list_day), AnalogWatchFaceService.rightSelection);
        assertEquals(AnalogWatchFaceService.leftSelection, stored().getString("LEFT_TOGGLE"));
        assertEquals(AnalogWatchFaceService.rightSelection, stored().getString("RIGHT_TOGGLE"));
    }
}
