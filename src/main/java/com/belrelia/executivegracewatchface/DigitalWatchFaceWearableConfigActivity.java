/*
 * Names the three complication slots from left to right; the face maps LEFT, CENTER and RIGHT to
 * slot ids 0, 1 and 2.
 */
package com.belrelia.executivegracewatchface;

/**
 * Holds the complication locations that the config code passes to
 * {@link AnalogWatchFaceService#getComplicationId} and
 * {@link AnalogWatchFaceService#getSupportedComplicationTypes}.
 */
public class DigitalWatchFaceWearableConfigActivity {

    public enum ComplicationLocation {
        LEFT,
        CENTER,
        RIGHT
    }
}
