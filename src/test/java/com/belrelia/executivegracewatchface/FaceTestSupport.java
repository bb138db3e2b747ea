/*
 * Gives the tests a settable clock and ways to read a frame back: a hand matrix's rotation, the
 * pixel at a distance along a hand's direction, colour matching within a tolerance, counting
 * matching pixels, and a canvas that records drawn text. The colour constants are what the tests
 * look for in a frame. near() lets each channel differ by up to 11, so blended or anti-aliased
 * pixels still match.
 */
package com.belrelia.executivegracewatchface;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** What the tests share: the watch's clock, and reading back what a frame shows. */
final class FaceTestSupport {
    static final int FACE = 0xFF2E8B8B;
    static final int HOUR = 0xFF14213D;
    static final int MINUTE = 0xFF5A1E1E;
    static final int SECOND = 0xFFFF5A36;
    static final int SHINE = 0xFFFFF8B0;

    private FaceTestSupport() {
    }

    /** Sets the watch's clock to a local time on 6 January 2027. */
    static long setClock(int hour, int minute, int second, int millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2027, Calendar.JANUARY, 6, hour, minute, second);
        // set(year, month, day, hour, minute, second) leaves the milliseconds of the moment
        // getInstance ran, so they are set separately.
        calendar.set(Calendar.MILLISECOND, millis);
        // The same millisecond value is returned, so callers can compare it with the engine's
        // time.
        SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis());
        return calendar.getTimeInMillis();
    }

    /** The rotation of a hand's matrix, from 0 to 360 degrees. */
    static double angle(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // For a rotation matrix skewY is sin and scaleX is cos, so atan2 gives the angle: a 90
        // degree turn has skewY 1 and scaleX 0.
        double degrees = Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
        // Adding 360 before the remainder maps atan2's -180..180 onto 0..360, so -90 becomes 270.
        return (degrees + 360) % 360;
    }

    /** The pixel at radius r from the centre of the frame, in the direction a hand at this angle points. */
    static int pixelAlong(Bitmap frame, double degrees, double r) {
        double radians = Math.toRadians(degrees);
        // 0 degrees points up and angles grow clockwise like a clock's. y subtracts the cosine
        // because screen y grows downward. At 90 degrees and r 150 on a 400x400 frame this reads
        // (350, 200).
        return frame.getPixel((int) Math.round(frame.getWidth() / 2.0 + r * Math.sin(radians)),
                (int) Math.round(frame.getHeight() / 2.0 - r * Math.cos(radians)));
    }

    static boolean near(int expected, int actual) {
        // Alpha is ignored, and each of red, green and blue must be within 11 of the expected
        // value.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    static void assertNear(int expected, int actual) {
        assertTrue(String.format("expected #%08X, was #%08X", expected, actual), near(expected, actual));
    }

    /** How many pixels of the frame within the rectangle are near the colour. */
    static int count(Bitmap frame, int colour, int left, int top, int right, int bottom) {
        int count = 0;
        // right and bottom are exclusive, so the box is (right - left) * (bottom - top) pixels.
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (near(colour, frame.getPixel(x, y))) {
                    count++;
                }
            }
        }
        return count;
    }

    /** A canvas on a frame that also keeps each text drawn on it, in order. */
    static final class TextCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();

        TextCanvas(Bitmap frame) {
            super(frame);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // The text is recorded before drawing, so even an empty string is listed and keeps its
            // place in the order.
            texts.add(text);
            super.drawText(text, x, y, paint);
        }
    }
}
