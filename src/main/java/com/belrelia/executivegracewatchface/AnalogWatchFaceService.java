/*
 * Draws an analog watch face on a canvas: a scaled background, two text fields picked by the left
 * and right selections, three complication slots, bitmap hour, minute and second hands, a center
 * pin and a field of sparkles whose size follows device tilt. The service hands out an Engine that
 * reacts to framework callbacks. onCreate loads bitmaps, paints and sensors, and onSurfaceChanged
 * lays out complication bounds. onVisibilityChanged and onAmbientModeChanged start and stop the
 * receivers, the data connection, the sensors and the fast redraw timer, and onDraw renders each
 * frame from the current time and the tilt angles that onSensorChanged keeps updating. A config
 * fetch over the Wearable data layer after the first connection sets the static selections that
 * choose the side texts. Taps are hit-tested against complication bounds and forwarded to the
 * tapped complication's action or to a permission request.
 */
package com.belrelia.executivegracewatchface;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.complications.rendering.ComplicationDrawable;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * Analog watch face with hour, minute and second hands, sensor-driven sparkles and three complications.
 * In ambient mode, the second hand isn't displayed.
 */
public class AnalogWatchFaceService extends CanvasWatchFaceService {



    /**
     * The service instance itself; updateBatteryPercentage makes its sticky-broadcast query
     * through it, and onCreate passes it to the analytics builder.
     */
    Context context = this;
    /*
     * Update rate in milliseconds for interactive mode.
     */
    private static final long INTERACTIVE_UPDATE_RATE_MS = 17;

    /**
     * Static, so every engine this service creates reads and writes the same value. onCreate sets
     * it to the date entry, and the stored config can replace it through setLeftSelection;
     * getLeftString compares it against resource strings on every frame.
     */
    public static String leftSelection;
    /**
     * Right-side counterpart of leftSelection, set to the day entry in onCreate and read by
     * getRightString.
     */
    public static String rightSelection;

    /**
     * Unique IDs for each complication.
     */
    private static final int COMPLICATION_ID_0 = 0;
    /**
     * The ID values 0, 1 and 2 also act as list positions: initializeComplications and
     * updateComplicationColor index complicationDrawables by them, which stays correct only while
     * each ID equals its position in COMPLICATION_IDS.
     */
    private static final int COMPLICATION_ID_1 = 1;
    private static final int COMPLICATION_ID_2 = 2;

    // Complication IDs as array for Complication API.
    private static final int[] COMPLICATION_IDS = {
            COMPLICATION_ID_0,
            COMPLICATION_ID_1,
            COMPLICATION_ID_2
    };

    // Supported types for each complication.
    private static final int[][] COMPLICATION_SUPPORTED_TYPES = {
            {
                    ComplicationData.TYPE_RANGED_VALUE,
                    ComplicationData.TYPE_ICON,
                    ComplicationData.TYPE_SHORT_TEXT,
                    ComplicationData.TYPE_SMALL_IMAGE
            },

            {
                    ComplicationData.TYPE_RANGED_VALUE,
                    ComplicationData.TYPE_ICON,
                    ComplicationData.TYPE_SHORT_TEXT,
                    ComplicationData.TYPE_SMALL_IMAGE
            },

            {
                    ComplicationData.TYPE_RANGED_VALUE,
                    ComplicationData.TYPE_ICON,
                    ComplicationData.TYPE_SHORT_TEXT,
                    ComplicationData.TYPE_SMALL_IMAGE,
            }
    };

    /**
     * Filled by initializeComplications in ID order. mComplicationDrawableSparseArray holds the
     * same drawable objects keyed by ID, so styling through one also changes what the other
     * returns.
     */
    private List<ComplicationDrawable> complicationDrawables;
    /**
     * One Paint per complication, added by initializeComplications; setComplicationColors indexes
     * it by position, so it may only run after that list has been filled.
     */
    List<Paint> complicationPaintList;

    // Maps a complication location to its complication ID.
    static int getComplicationId(
            DigitalWatchFaceWearableConfigActivity.ComplicationLocation complicationLocation) {
        // Maps LEFT, CENTER and RIGHT to IDs 0, 1 and 2; any other location falls out of the
        // switch and gets -1, which callers must treat as no complication.
        switch (complicationLocation) {
            case LEFT:
                return COMPLICATION_ID_0;
            case CENTER:
                return COMPLICATION_ID_1;
            case RIGHT:
                return COMPLICATION_ID_2;
        }
        return -1;
    }

    /**
     * Returns the static array itself, so callers must treat it as read-only or they change the
     * IDs every engine uses.
     */
    static int[] getComplicationIds() {
        return COMPLICATION_IDS;
    }

    static int[] getSupportedComplicationTypes(
            DigitalWatchFaceWearableConfigActivity.ComplicationLocation complicationLocation) {
        // Each location has its own row of COMPLICATION_SUPPORTED_TYPES, and the three rows list
        // the same four types in the same order. An unmatched location gets an empty array,
        // meaning no type is accepted.
        switch (complicationLocation) {
            case LEFT:
                return COMPLICATION_SUPPORTED_TYPES[0];
            case CENTER:
                return COMPLICATION_SUPPORTED_TYPES[1];
            case RIGHT:
                return COMPLICATION_SUPPORTED_TYPES[2];
            default:
                return new int[]{};
        }
    }

    /**
     * Updates the color of the complications.
     */
    private void setComplicationColors(int color) {
        // The loop bound is COMPLICATION_IDS.length rather than the list size, so
        // complicationPaintList must already hold at least three paints.
        for (int i = 0; i < COMPLICATION_IDS.length; i++) {
            complicationPaintList.get(i).setColor(color);
        }
    }

    @Override
    public Engine onCreateEngine() {
        // Each engine keeps its own bitmaps, sensors and receivers, while leftSelection and
        // rightSelection are shared through static fields.
        return new Engine();
    }

    /**
     * Serves as its own listener for data-layer changes, API client connection callbacks and
     * sensor events, so this one object is what gets registered with the client and the
     * SensorManager.
     */
    public class Engine extends CanvasWatchFaceService.Engine implements DataApi.DataListener,
            GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, SensorEventListener {
        /**
         * The only message the redraw handler acts on; updateTimer removes pending copies before
         * posting, so repeated calls do not stack up several redraw chains.
         */
        static final int MSG_UPDATE_TIME = 0;

        /**
         * Wall-clock milliseconds from the last onDraw or time-zone broadcast.
         */
        long time;
        /**
         * Surface size in pixels, written by onSurfaceChanged and again by every onDraw from the
         * canvas bounds; getComplicationRect and updateComplicationColor scale against these two
         * fields.
         */
        int width;
        int height;
        /**
         * Source bitmaps are loaded once in onCreate; each Scaled field is a cache that onDraw
         * rebuilds when its size no longer matches the frame.
         */
        Bitmap mBackgroundBitmap;
        Bitmap mBackgroundScaledBitmap;
        Bitmap mHourBitmap;
        Bitmap mMinuteBitmap;
        Bitmap mSecondBitmap;

        Bitmap mPinBitmap;
        Bitmap mPinScaledBitmap;

        Bitmap mHourScaledBitmap;
        Bitmap mMinuteScaledBitmap;
        Bitmap mSecondScaledBitmap;

        Paint mHourPaint;
        Paint mMinutePaint;
        private Paint mSecondPaint;
        private Paint textPaint;

        /**
         * Set to the current millisecond at the start of each frame; its hour, minute and second
         * fields drive the hand angles.
         */
        Time mTime;
        Matrix minuteMatrix;
        Matrix hourMatrix;
        Matrix secondMatrix;

        /**
         * Latest data per complication ID from onComplicationDataUpdate; tap hit-testing reads it
         * to skip slots with no live data.
         */
        private SparseArray<ComplicationData> mActiveComplicationDataSparseArray;
        private SparseArray<ComplicationDrawable> mComplicationDrawableSparseArray;

        /**
         * Read from the device properties; when true, entering ambient turns off anti-aliasing on
         * the three hand paints.
         */
        boolean mLowBitAmbient;

        private boolean mBurnInProtection;
        /**
         * Records whether the time-zone and battery receivers are registered, so registerReceiver
         * and unregisterReceiver can be called repeatedly.
         */
        private boolean mRegisteredReceivers;

        /**
         * Built in onCreate: setfil switches bitmap filtering on for the canvas so rotated and
         * scaled bitmaps are smoothed, and remfil switches it off again after drawing.
         */
        PaintFlagsDrawFilter setfil;
        PaintFlagsDrawFilter remfil;

        /**
         * Window shape and bottom inset, recorded by onApplyWindowInsets.
         */
        private boolean mIsRound;
        private int mChinSize;


        /**
         * Built when the engine is constructed but connected only while the face is visible;
         * onConnected then adds this engine as a data listener.
         */
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(AnalogWatchFaceService.this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();

        private SensorManager mSensorManager;
        /**
         * The gyroscope stays null on devices without one; every registration checks for a default
         * gyroscope first.
         */
        Sensor accelerometer, gyroscope, magnetometer;
        /**
         * Latest readings per sensor; onSensorChanged combines the gravity and geomagnetic vectors
         * into an orientation when the gyroscope path is not in use.
         */
        float[] gyro, mGravity, mGeomagnetic;
        Node mNode;

        /**
         * Filled in onCreate and on each battery change while visible, and shown when a side
         * selects battery.
         */
        int wearBat = 0;
        String wearBatteryString = "";

        boolean boobTubeActivated = true;
        /**
         * Lets onConnected load the stored config on the first connection of this engine only;
         * later reconnects skip it.
         */
        boolean startTrigger = true;
        /**
         * Mirrors the last ambient-mode callback; onDraw hides the second hand while it is true.
         */
        boolean ambient = false;

        int tempC = 0;
        int tempF = 0;

        /**
         * Tilt angles in degrees written by onSensorChanged; onDraw passes angleY, cut to an int,
         * to the sparkle pass.
         */
        double angleX = 0, angleY = 0;
        Canvas canvas;
        double accelReadingX = 0, accelReadingY = 0;
        /**
         * Change in the accelerometer's x and y since the previous accelerometer event; the Temp
         * fields hold that previous reading.
         */
        double xAccelDiff, yAccelDiff;
        double xAccelTemp = 0.0, yAccelTemp = 0.0;

        /**
         * True until the first onDraw computes sparkle positions from that frame's size.
         */
        boolean allocation = true;
        /**
         * Parallel lists indexed by sparkle: pixel position and a random base angle, filled by
         * sparkleAllocation.
         */
        List<Integer> posX, posY, angles, angles2;
        /**
         * Sparkle bitmaps loaded in onCreate; each sparkleType entry selects one of them by index.
         */
        List<Bitmap> shine;
        /**
         * Sparkle centers in thousandths of the surface width and height; sparkleAllocation scales
         * each pair to pixels, so 500 on a 400-pixel face becomes 200.
         */
        int[] arrayX1 = {500, 539, 571, 607, 640, 674, 704, 731, 755, 780, 799, 815, 828, 837, 843, 842, 842, 837, 828, 814, 798, 779, 757, 731, 703, 673, 640, 607, 574, 538, 500, 466, 429, 394, 361, 327, 297, 269, 244, 221, 201, 185, 171, 163, 156, 156, 157, 162, 172, 184, 200, 221, 244, 270, 299, 328, 361, 395, 429, 465};
        int[] arrayY1 = {155, 157, 162, 170, 184, 201, 222, 243, 269, 299, 328, 362, 396, 427, 465, 499, 535, 572, 606, 642, 672, 704, 731, 756, 778, 798, 815, 829, 838, 844, 846, 844, 839, 828, 815, 798, 778, 755, 730, 701, 670, 640, 605, 572, 536, 500, 463, 428, 393, 359, 327, 296, 268, 242, 220, 201, 184, 171, 162, 156};

        /**
         * A second set of sparkle centers in the same units; their entries come after those of the
         * first set in posX, posY, angles and sparkleType.
         */
        int[] arrayX2 = {487, 517, 682, 710, 834, 860, 885, 914, 834, 862, 687, 715, 482, 512, 286, 306, 137, 161, 84, 109, 137, 167, 283, 307, 500};
        int[] arrayY2 = {86, 105, 138, 163, 289, 308, 497, 516, 694, 712, 839, 863, 894, 915, 839, 864, 694, 717, 495, 515, 285, 312, 140, 163, 500};

        Calendar calendar;
        /**
         * Bitmap index per sparkle, sized in onCreate to cover both coordinate tables.
         */
        int[] sparkleType;
        List<Matrix> matrices;
        List<Integer> size;
        long creationTime = System.currentTimeMillis();
        int millis;

        /**
         * Handler that redraws the face periodically in interactive mode.
         */
        final Handler mUpdateTimeHandler = new Handler(){
            @Override
            public void handleMessage(Message message){
                switch (message.what){
                    case MSG_UPDATE_TIME:
                        // Redraws first, then schedules the next message only while the face is
                        // visible and interactive, so the loop ends by itself once either
                        // condition fails.
                        invalidate();

                        if(shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            // Aligns the next tick to the next multiple of 17 ms of wall-clock
                            // time: with timeMs % 17 equal to 5 the delay is 12 ms, and an exact
                            // multiple waits a full 17 ms.
                            long delayMs = INTERACTIVE_UPDATE_RATE_MS
                                    - (timeMs % INTERACTIVE_UPDATE_RATE_MS);
                            mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };

        final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Resets the Time to the zone named in the broadcast and refreshes its fields, so
                // the next frame uses the new zone.
                mTime.clear(intent.getStringExtra("time-zone"));
                mTime.setToNow();
                time = System.currentTimeMillis();
            }
        };

        final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Re-reads the level through updateBatteryPercentage instead of using the received
                // intent.
                updateBatteryPercentage();
            }
        };

        private void updateBatteryPercentage() {

            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

            // Registering a null receiver for this sticky broadcast returns the last battery
            // intent without listening for changes. mBatteryReceiver calls this again on each
            // change.
            Intent batteryStatus = context.registerReceiver(null, iFilter);

            // Level and scale come from the last battery-changed broadcast; -1 is returned when an
            // extra is absent.
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Float division comes before scaling: level 45 with scale 100 gives 0.45, then 45 and
            // the text "45%". The int cast truncates, so 0.999 shows as 99.
            float batteryPct = level / (float) scale;

            wearBat = (int) (batteryPct * 100);
            wearBatteryString = String.valueOf(wearBat) + "%";
        }

        private void updateTimer() {
            // Clears any pending tick first, so a second call does not start a parallel redraw
            // chain.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if(shouldTimerBeRunning()){
                // Posts at once; handleMessage then keeps rescheduling itself while the conditions
                // hold.
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        private boolean shouldTimerBeRunning(){
            // The fast loop runs only when the face is shown and interactive; ambient redraws come
            // from onTimeTick.
            return isVisible() && !isInAmbientMode();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onConnected(Bundle connectionHint) {
            // The listener is added on every connection, and onVisibilityChanged removes it before
            // disconnecting.
            Wearable.DataApi.addListener(mGoogleApiClient, this);
            if (startTrigger) {
                startTrigger = false;
                updateConfigDataItemAndUiOnStartup();
            }
            Log.d(null, "CONNECTION ACTIVATED");
        }

        @Override
        public void onConnectionSuspended(int i) {

        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {

        }

        @Override
        public void onDataChanged(DataEventBuffer dataEvents) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            // Each accelerometer event stores its x and y, the change since the previous event and
            // the full vector for the orientation fallback.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelReadingX = event.values[0];
                accelReadingY = event.values[1];
                xAccelDiff = accelReadingX - xAccelTemp;
                yAccelDiff = accelReadingY - yAccelTemp;
                xAccelTemp = accelReadingX;
                yAccelTemp = accelReadingY;

                mGravity = event.values;
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                mGeomagnetic = event.values;
            }

            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                gyro = event.values;
            }

            // With a gyroscope present and at least one reading stored, the gyroscope owns the
            // angles: each gyroscope event adds its y rate to angleX and its x rate to angleY.
            // Events from other sensors reach this block only to rewrap the angles.
            if (mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null && gyro != null) {
                if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                    angleX += gyro[1];
                    angleY += gyro[0];
                }

                // One add or subtract of 360 brings each angle back into range; that is enough
                // while a single step changes an angle by less than 360.
                if (angleX > 360)
                    angleX = angleX - 360;
                if (angleX < 0)
                    angleX = angleX + 360;

                if (angleY > 360)
                    angleY = angleY - 360;
                if (angleY < 0)
                    angleY = angleY + 360;

            }

            else if (mGravity != null && mGeomagnetic != null) {
                // Without the gyroscope path, orientation is built from gravity and the magnetic
                // field once both have arrived. getRotationMatrix returns false when the readings
                // yield no usable matrix, and the angles then keep their previous values.
                float R[] = new float[9];
                float I[] = new float[9];
                boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
                if (success) {
                    float orientation[] = new float[3];
                    SensorManager.getOrientation(R, orientation);
                    // Roll, from -180 to 180 degrees, becomes angleX; pitch, from -90 to 90, is
                    // shifted by 180 so angleY lies between 90 and 270.
                    angleX = Math.toDegrees(orientation[2]);
                    angleY = Math.toDegrees(orientation[1]) + 180;
                }
            }
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            // Starts the analytics agent with logging enabled before any face setup.
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .build(context, "YOUR_FLURRY_API_KEY");
            // Fills the battery text once so a side set to battery has a value before any battery
            // broadcast arrives.
            updateBatteryPercentage();
            shine = new ArrayList<Bitmap>();
            posX = new ArrayList<Integer>();
            posY = new ArrayList<Integer>();
            angles = new ArrayList<Integer>();
            angles2 = new ArrayList<Integer>();
            // One slot for every sparkle from both coordinate tables.
            sparkleType = new int[arrayX1.length + arrayX2.length];
            matrices = new ArrayList<Matrix>();
            size = new ArrayList<Integer>();
            // Defaults for the two side texts; the stored config may replace them after the data
            // connection comes up.
            leftSelection = getResources().getString(R.string.list_date);
            rightSelection = getResources().getString(R.string.list_day);

            // Short card peeks, an interruptive background, no system clock overlay and tap
            // delivery to onTapCommand.
            setWatchFaceStyle(new WatchFaceStyle.Builder(AnalogWatchFaceService.this)
                    .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setShowSystemUiTime(false)
                    .setAcceptsTapEvents(true)
                    .build());

            setfil = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
            remfil = new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG, 0);

            Resources resources = AnalogWatchFaceService.this.getResources();

            // Loaded at resource size; onDraw scales them to the surface.
            mBackgroundBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.face)).getBitmap();
            mHourBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.hour)).getBitmap();
            mMinuteBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.minute)).getBitmap();
            mSecondBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.second)).getBitmap();
            mPinBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.pin)).getBitmap();
            // shine receives two bitmaps, at indexes 0 and 1.
            shine.add(((BitmapDrawable) resources.getDrawable(R.drawable.shine1)).getBitmap());
            shine.add(((BitmapDrawable) resources.getDrawable(R.drawable.shine2)).getBitmap());

            mHourPaint = new Paint();
            mHourPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            mMinutePaint = new Paint();
            mMinutePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            mSecondPaint = new Paint();
            mSecondPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            textPaint = new Paint();
            // Opaque black 13-pixel anti-aliased text for the left and right strings.
            textPaint.setARGB(255, 0, 0, 0);
            textPaint.setTextSize(13);
            textPaint.setAntiAlias(true);

            calendar = Calendar.getInstance();
            mTime = new Time();
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

            // The gyroscope is looked up only when the device reports one, leaving the field null
            // otherwise.
            if(mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)!=null) {
                gyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            }

            // Created here because initializeComplications adds one Paint per complication to it.
            complicationPaintList = new ArrayList<>();

            initializeComplications();
        }

        private void initializeComplications() {
            Log.d("COMPLICATIONS", "initializeComplications()");
            // Sized for the three IDs; entries appear only as the system delivers complication
            // data.
            mActiveComplicationDataSparseArray = new SparseArray<>(COMPLICATION_IDS.length);

            complicationDrawables = new ArrayList<>();

            for (int i = 0; i < COMPLICATION_IDS.length; i++) {
                // One drawable per ID, created in ID order so that list position and ID match.
                ComplicationDrawable complicationDrawable = new ComplicationDrawable(AnalogWatchFaceService.this);

                complicationDrawable.setContext(getApplicationContext());

                complicationDrawables.add(complicationDrawable);
                complicationPaintList.add(new Paint());
            }

            mComplicationDrawableSparseArray = new SparseArray<>(COMPLICATION_IDS.length);
            // Registers the same drawable objects by ID for data updates, ambient switches, tap
            // tests and drawing.
            mComplicationDrawableSparseArray.put(COMPLICATION_ID_0, complicationDrawables.get(COMPLICATION_ID_0));
            mComplicationDrawableSparseArray.put(COMPLICATION_ID_1, complicationDrawables.get(COMPLICATION_ID_1));
            mComplicationDrawableSparseArray.put(COMPLICATION_ID_2, complicationDrawables.get(COMPLICATION_ID_2));

            // Tells the system which complication IDs the face shows, after which data arrives
            // through onComplicationDataUpdate.
            setActiveComplications(COMPLICATION_IDS);
        }

        private void updateComplicationColor (){
            // Gives every complication one style in both active and ambient modes: transparent
            // background, border and ranged secondary colors, white icon, text, title and ranged
            // primary colors, then re-applies its bounds.
            for(int i = 0; i< COMPLICATION_IDS.length;i++) {

                if (complicationDrawables !=null && complicationDrawables.size()>0 &&
                        complicationDrawables.get(i)!=null ) {

                    complicationDrawables.get(i).setBackgroundColorActive(Color.TRANSPARENT);
                    complicationDrawables.get(i).setBackgroundColorAmbient(Color.TRANSPARENT);
                    complicationDrawables.get(i).setBorderDashGapActive(0);
                    complicationDrawables.get(i).setBorderDashGapAmbient(0);
                    // Border and dash widths scale as width/100: a 400-pixel face gives 4, and 454
                    // pixels round 4.54 to 5. width is the last stored surface width and starts at
                    // 0, so the result follows whatever size was stored last.
                    complicationDrawables.get(i).setBorderDashWidthActive(Math.round(width*4/(float)400));
                    complicationDrawables.get(i).setBorderDashWidthAmbient(Math.round(width*4/(float)400));
                    complicationDrawables.get(i).setBorderStyleActive(1);
                    complicationDrawables.get(i).setBorderStyleAmbient(1);
                    complicationDrawables.get(i).setBorderWidthActive(Math.round(width*4/(float)400));
                    complicationDrawables.get(i).setBorderWidthAmbient(Math.round(width*4/(float)400));
                    complicationDrawables.get(i).setBurnInProtection(false);
                    complicationDrawables.get(i).setIconColorActive(Color.WHITE);
                    complicationDrawables.get(i).setIconColorAmbient(Color.WHITE);
                    complicationDrawables.get(i).setRangedValuePrimaryColorActive(Color.WHITE);
                    complicationDrawables.get(i).setRangedValuePrimaryColorAmbient(Color.WHITE);
                    complicationDrawables.get(i).setRangedValueSecondaryColorActive(Color.TRANSPARENT);
                    complicationDrawables.get(i).setRangedValueSecondaryColorAmbient(Color.TRANSPARENT);
                    complicationDrawables.get(i).setBorderColorActive(Color.TRANSPARENT);
                    complicationDrawables.get(i).setBorderColorAmbient(Color.TRANSPARENT);
                    complicationDrawables.get(i).setTextColorActive(Color.WHITE);
                    complicationDrawables.get(i).setTextColorAmbient(Color.WHITE);
                    complicationDrawables.get(i).setTitleColorActive(Color.WHITE);
                    complicationDrawables.get(i).setTitleColorAmbient(Color.WHITE);

                    // Passes the list position as the complication ID, which holds because IDs 0
                    // to 2 equal their positions.
                    complicationDrawables.get(i).setBounds(getComplicationRect(i));
                }
            }
        }

        @Override
        public void onComplicationDataUpdate(
                int complicationId, ComplicationData complicationData) {
            Log.d("COMPLICATIONS", "onComplicationDataUpdate() id: " + complicationId);

            // Adds/updates active complication data in the array.
            mActiveComplicationDataSparseArray.put(complicationId, complicationData);

            // Updates correct ComplicationDrawable with updated data.
            ComplicationDrawable complicationDrawable =
                    mComplicationDrawableSparseArray.get(complicationId);
            // Looks the drawable up by ID; only IDs registered in initializeComplications have
            // one.
            complicationDrawable.setComplicationData(complicationData);

            // Redraws right away so new data appears without waiting for the next tick.
            invalidate();
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            // Both default to false when the device does not report them.
            mLowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false);
            mBurnInProtection = properties.getBoolean(PROPERTY_BURN_IN_PROTECTION, false);
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            // In ambient mode this per-minute tick is the regular redraw, because the fast timer
            // is stopped there.
            invalidate();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            // Kept for onDraw, which skips the second hand while this is true.
            ambient = inAmbientMode;
            // Only low-bit ambient screens lose anti-aliasing, and leaving ambient turns it back
            // on.
            if (mLowBitAmbient) {
                boolean antiAlias = !inAmbientMode;
                mHourPaint.setAntiAlias(antiAlias);
                mMinutePaint.setAntiAlias(antiAlias);
                mSecondPaint.setAntiAlias(antiAlias);
            }

            // Each drawable switches to its ambient or active styles.
            for (int i = 0; i < COMPLICATION_IDS.length; i++) {
                ComplicationDrawable complicationDrawable =
                        mComplicationDrawableSparseArray.get(COMPLICATION_IDS[i]);
                complicationDrawable.setInAmbientMode(inAmbientMode);
            }

            updateComplicationColor();

            // Sensors are released while in ambient and registered again at game rate when the
            // face turns interactive, with the gyroscope added only if present.
            if (inAmbientMode) {
                mSensorManager.unregisterListener(this);
            }

            else{
                mSensorManager.registerListener(
                        this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
                mSensorManager.registerListener(
                        this, magnetometer, SensorManager.SENSOR_DELAY_GAME);

                if(mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)!=null) {
                    mSensorManager.registerListener(
                            this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
                }
            }
            invalidate();
            // Starts or stops the fast redraw loop to match the new mode, after the invalidate
            // above has asked for a frame.
            updateTimer();
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            // Only completed taps are acted on; touch and cancel events are ignored, and any other
            // tap type goes to the default handling.
            switch (tapType) {
                case TAP_TYPE_TOUCH:
                case TAP_TYPE_TOUCH_CANCEL:
                    break;
                case TAP_TYPE_TAP:
                    int tappedComplicationId = getTappedComplicationId(x, y);

                    // -1 means the tap hit no live complication, so nothing happens.
                    if (tappedComplicationId != -1) {
                        onComplicationTap(tappedComplicationId);

                    }
                    break;
                default:
                    super.onTapCommand(tapType, x, y, eventTime);
                    break;
            }
        }

        private int getTappedComplicationId(int x, int y) {
            int complicationId = -1;
            ComplicationData complicationData;
            ComplicationDrawable complicationDrawable;

            long currentTimeMillis = System.currentTimeMillis();

            // Checks complications in ID order and returns the first one with live data whose
            // bounds contain the point. A slot is live when it has data, that data is active now,
            // and its type is neither not-configured nor empty.
            for (int i = 0; i < COMPLICATION_IDS.length; i++) {
                complicationId = COMPLICATION_IDS[i];
                complicationData = mActiveComplicationDataSparseArray.get(complicationId);

                if ((complicationData != null)
                        && (complicationData.isActive(currentTimeMillis))
                        && (complicationData.getType() != ComplicationData.TYPE_NOT_CONFIGURED)
                        && (complicationData.getType() != ComplicationData.TYPE_EMPTY)) {

                    complicationDrawable = mComplicationDrawableSparseArray.get(complicationId);

                    Rect complicationBoundingRect = complicationDrawable.getBounds();

                    // Zero-width bounds are logged and the slot is skipped, so the search moves on
                    // to the next ID.
                    if (complicationBoundingRect.width() > 0) {
                        if (complicationBoundingRect.contains(x, y)) {
                           return complicationId;
                        }
                    } else {
                        Log.e("COMPLICATION", "Not a recognized complication id.");
                    }
                }
            }
            return -1;
        }

        private void onComplicationTap(int complicationId) {
            Log.d("COMPLICATION", "onComplicationTap()");

            ComplicationData complicationData =
                    mActiveComplicationDataSparseArray.get(complicationId);

            if (complicationData != null) {

                // A tap action, when present, is fired; PendingIntent.CanceledException is logged
                // if its sender has been cancelled.
                if (complicationData.getTapAction() != null) {
                    try {
                        complicationData.getTapAction().send();
                    } catch (PendingIntent.CanceledException e) {
                        Log.e("COMPLICATION", "onComplicationTap() tap action error: " + e);
                    }

                } else if (complicationData.getType() == ComplicationData.TYPE_NO_PERMISSION) {

                    // Watch face does not have permission to receive complication data, so launch
                    // permission request.

                    ComponentName componentName = new ComponentName(
                            getApplicationContext(),
                            AnalogWatchFaceService.class);

                    // Without permission, the helper activity asks the user to let this service
                    // receive complication data.
                    Intent permissionRequestIntent =
                            ComplicationHelperActivity.createPermissionRequestHelperIntent(
                                    getApplicationContext(), componentName);

                    startActivity(permissionRequestIntent);
                }

            } else {
                // Reached only when no data has arrived for this ID.
                Log.d("COMPLICATION", "No PendingIntent for complication " + complicationId + ".");
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Stored before computing bounds, because getComplicationRect scales against these
            // fields.
            this.width = width;
            this.height = height;

            /*
             * Create a rect with left, top, right, and bottom coordinates for the complication
             * to occupy within the watch face.
             */
            Rect leftBounds = getComplicationRect(COMPLICATION_ID_0);
            // On a 400 by 400 surface the left slot spans (80, 160) to (160, 240), the center
            // (160, 80) to (240, 160) and the right (240, 160) to (320, 240).
            mComplicationDrawableSparseArray.get(COMPLICATION_ID_0).setBounds(leftBounds);

            Rect centerBounds = getComplicationRect(COMPLICATION_ID_1);
            mComplicationDrawableSparseArray.get(COMPLICATION_ID_1).setBounds(centerBounds);

            Rect rightBounds = getComplicationRect(COMPLICATION_ID_2);
            mComplicationDrawableSparseArray.get(COMPLICATION_ID_2).setBounds(rightBounds);
        }


        private Rect getComplicationRect (int complicationId) {
            // Starting values are replaced in every case; an unknown ID gets the empty rectangle
            // at (1, 1), which has zero width.
            int width = 1, height = 1, left = 1, top = 1;

            // Positions and sizes are in thousandths of the surface size.
            switch (complicationId) {
                case COMPLICATION_ID_0:
                    width = 200;
                    height = 200;
                    left = 200;
                    top = 400;

                    break;
                case COMPLICATION_ID_1:
                    width = 200;
                    height = 200;
                    left = 400;
                    top = 200;

                    break;
                case COMPLICATION_ID_2:
                    width = 200;
                    height = 200;
                    left = 600;
                    top = 400;

                    break;
                default:
                    return new Rect(1, 1, 1, 1);
            }
            // Multiplies before dividing, in float, then rounds each edge to the nearest pixel.
            return new Rect(Math.round(this.width*left/(float)1000),
                    Math.round(this.height*top/(float)1000),
                    Math.round(this.width*(left+width)/(float)1000),
                    Math.round(this.height*(top+height)/(float)1000));
        }

        private String getDateString(){
                    // Fetches a fresh Calendar on each call, so the value follows the current
                    // default time zone at draw time.
                    calendar = Calendar.getInstance();
                    // Pads to two digits, so 5 becomes "05".
                    int date = calendar.get(Calendar.DAY_OF_MONTH);
                    String newoutString = "";
                    if (date<10){newoutString+="0";}

                    newoutString+=date;
                    return newoutString;
                }

        private String getWeekDayString(){
                    calendar = Calendar.getInstance();
                    // Maps each DAY_OF_WEEK constant to a three-letter uppercase name; any other
                    // value leaves the string empty.
                    int week = calendar.get(Calendar.DAY_OF_WEEK);
                    String newoutString = "";

                    if (week==Calendar.SUNDAY){newoutString+="SUN";}
                    else if (week==Calendar.MONDAY){newoutString+="MON";}
                    else if (week==Calendar.TUESDAY){newoutString+="TUE";}
                    else if (week==Calendar.WEDNESDAY){newoutString+="WED";}
                    else if (week==Calendar.THURSDAY){newoutString+="THU";}
                    else if (week==Calendar.FRIDAY){newoutString+="FRI";}
                    else if (week==Calendar.SATURDAY){newoutString+="SAT";}

                    return newoutString;
                }

        private String getLeftString(){

            String val = "";

            // Compares against the localized resource text, so stored selections must match those
            // strings exactly; an unmatched selection draws an empty string.
            if(leftSelection.equals(getResources().getString(R.string.list_date))){
               val = getDateString();
            }

            else if(leftSelection.equals(getResources().getString(R.string.list_day))){
                val = getWeekDayString();
            }

            else if(leftSelection.equals(getResources().getString(R.string.list_wear_battery))){
                val = wearBatteryString;
            }

            return val;

        }

        private String getRightString(){

            String val = "";

            // Same matching as getLeftString, applied to rightSelection.
            if(rightSelection.equals(getResources().getString(R.string.list_date))){
                val = getDateString();
            }

            else if(rightSelection.equals(getResources().getString(R.string.list_day))){
                val = getWeekDayString();
            }

            else if(rightSelection.equals(getResources().getString(R.string.list_wear_battery))){
                val = wearBatteryString;
            }

            return val;

        }

        private int celciusToFarenheit(int temp){

            // Integer math: 25 °C gives 25*180/100 = 45, plus 32 is 77. The division truncates, so
            // 21 °C gives 37 + 32 = 69 rather than 69.8.
            int tempF = temp*180/100;
            tempF = tempF + 32;

            return tempF;

        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {

            // Samples the clock once, so the hand angles and the millisecond offset agree within
            // the frame.
            time = System.currentTimeMillis();
            mTime.set(time);

            // The sub-second part, 0 to 999, lets every hand move smoothly between whole seconds.
            millis = (int) (time%1000);

            int width = bounds.width();
            int height = bounds.height();
            // Hand bitmaps are 6% of the height wide and full height, so a 400-pixel face gives 24
            // by 400. The pin is a square of 12% of the width, 48 pixels at 400.
            int scaleSize = (int) (bounds.height() * 60 / (float) 1000);
            int pinSize = (int) (width * 120 / (float) 1000);


            this.canvas = canvas;
            this.width = width;
            this.height = height;

            // Sparkle positions are computed once, from the size of the first frame.
            if (allocation) {
                allocation = false;
                sparkleAllocation(width, height);
            }

            // Each cache is rebuilt only when its size differs from what the current frame needs.
            if (mBackgroundScaledBitmap == null || mBackgroundScaledBitmap.getWidth() != width
                    || mBackgroundScaledBitmap.getHeight() != height) {
                mBackgroundScaledBitmap = Bitmap.createScaledBitmap(mBackgroundBitmap,
                        width, height, true);
            }

            if (mHourScaledBitmap == null || mHourScaledBitmap.getWidth() != scaleSize
                    || mHourScaledBitmap.getHeight() != height) {
                mHourScaledBitmap = Bitmap.createScaledBitmap(mHourBitmap, scaleSize, height, true);
            }

            if (mMinuteScaledBitmap == null || mMinuteScaledBitmap.getWidth() != scaleSize
                    || mMinuteScaledBitmap.getHeight() != height) {
                mMinuteScaledBitmap = Bitmap.createScaledBitmap(mMinuteBitmap, scaleSize, height, true);
            }

            if (mSecondScaledBitmap == null || mSecondScaledBitmap.getWidth() != scaleSize
                    || mSecondScaledBitmap.getHeight() != height) {
                mSecondScaledBitmap = Bitmap.createScaledBitmap(mSecondBitmap, scaleSize, height, true);
            }

            // The pin is scaled once, on the first frame.
            if (mPinScaledBitmap == null){
                mPinScaledBitmap = Bitmap.createScaledBitmap(mPinBitmap, pinSize, pinSize, true);

            }

                // Background first, then the side texts, complications, hands, pin and sparkles,
                // each drawn over the previous layers.
                canvas.drawBitmap(mBackgroundScaledBitmap, 0, 0, mHourPaint);

                Rect bounds2 = new Rect();
                String textDesc = getRightString();
                textPaint.getTextBounds(textDesc, 0, textDesc.length(), bounds2);

                // The right text is centered on 56% of the width: at width 400 and a 30-pixel-wide
                // string, x = 224 - 15 = 209.
                int textX = (int) ((int) (width * 0.56) - ((float) (bounds2.width()) / 2));
                // The baseline starts at 74% of the height plus 12 pixels, 308 at height 400, and
                // is raised by half the text height.
                int textY = (int) (height * 0.74 + 12);

                canvas.drawText(textDesc, textX, (int) (textY - ((float) (bounds2.height()) / 2)), textPaint);

                Rect bounds1 = new Rect();
                String textDesc1 = getLeftString();
                textPaint.getTextBounds(textDesc1, 0, textDesc1.length(), bounds1);

                // The left text follows the same rule, centered on 44% of the width.
                int textX1 = (int) ((int) (width * 0.44) - ((float) (bounds1.width())) / 2);
                int textY1 = (int) (height * 0.74 + 12);

                canvas.drawText(textDesc1, textX1, (int) (textY1 - ((float) (bounds1.height()) / 2)), textPaint);

                // Each drawable renders its data for the current time within the bounds set
                // earlier.
                drawComplications(canvas, System.currentTimeMillis());

                // Bitmap filtering stays on for the rotated hands and the pin and is cleared at
                // the end of the frame.
                canvas.setDrawFilter(setfil);

                hourMatrix = new Matrix();
                // Each hour adds 30 degrees, each minute 0.5, each second 1/120 and each
                // millisecond 1/120000. At 3:30:00 this gives 90 + 15 = 105 degrees; afternoon
                // hours pass 360, which rotates the same way.
                double angleS = mTime.hour * 6 * 5 + mTime.minute * 6 * 5 / (double) 60 + mTime.second * 6 * 5 / (double) 3600 + millis * 6 * 5 / (double) 3600000;
                // Rotates the hand around its own center, then moves that center onto the face
                // center: for a 24 by 400 hand on a 400 by 400 face the translation is (188, 0).
                hourMatrix.setRotate((float) angleS, mHourScaledBitmap.getWidth() / 2, mHourScaledBitmap.getHeight() / 2);
                hourMatrix.postTranslate(width / 2 - mHourScaledBitmap.getWidth() / 2, height / 2 - mHourScaledBitmap.getHeight() / 2);
                canvas.drawBitmap(mHourScaledBitmap, hourMatrix, mHourPaint);

                minuteMatrix = new Matrix();
                // Six degrees per minute plus 0.1 per second plus 0.006 per millisecond, so 30 min
                // 15 s 500 ms gives 180 + 1.5 + 0.05 = 181.55.
                angleS = mTime.minute * 6 + mTime.second * 6 / (double) 60 + millis * 6 / (double) 60000;
                minuteMatrix.setRotate((float) angleS, mMinuteScaledBitmap.getWidth() / 2, mMinuteScaledBitmap.getHeight() / 2);
                minuteMatrix.postTranslate(width / 2 - mMinuteScaledBitmap.getWidth() / 2, height / 2 - mMinuteScaledBitmap.getHeight() / 2);
                canvas.drawBitmap(mMinuteScaledBitmap, minuteMatrix, mMinutePaint);

                secondMatrix = new Matrix();
                // Six degrees per second plus 0.006 per millisecond, so 15.5 s gives 90 + 3 = 93.
                angleS = mTime.second * 6 + millis * 6 / (double) 1000;
                secondMatrix.setRotate((float) angleS, mSecondScaledBitmap.getWidth() / 2, mSecondScaledBitmap.getHeight() / 2);
                secondMatrix.postTranslate(width / 2 - mSecondScaledBitmap.getWidth() / 2, height / 2 - mSecondScaledBitmap.getHeight() / 2);

                // The matrix is built on every frame, but the second hand is drawn only outside
                // ambient mode.
                if (!ambient) {
                    canvas.drawBitmap(mSecondScaledBitmap, secondMatrix, mSecondPaint);
                }

                // The pin is centered on the point where all hands pivot.
                canvas.drawBitmap(mPinScaledBitmap, width / (float) 2 - mPinScaledBitmap.getWidth() / (float) 2, (height / (float) 2 - mPinScaledBitmap.getHeight() / (float) 2), mHourPaint);
                // Sparkles are drawn last, sized from the truncated angleY.
                sparkleComplexAlgorithm(canvas, width, height, (int) angleY);
                canvas.setDrawFilter(remfil);
            }

        private void sparkleComplexAlgorithm(Canvas canvas, int width, int height, int angle) {

            canvas.setDrawFilter(setfil);

            // A fixed seed recreated on each call gives each sparkle the same base size on every
            // frame; the first value is drawn and dropped.
            Random rand = new Random(43418);
            rand.nextInt(4);

            for (int j = 0; j < posY.size(); j++) {

                // Base size runs from 25 to 53 in steps of 4 and is scaled by height/320, so at
                // height 320 it stays the same number.
                float sparkle = 4 * rand.nextInt(8) + 25;
                float size = sparkle * height / 320;

                // Cosine and sine of the sparkle's base angle and of angleZ; their dot product is
                // the cosine of the gap between the two angles, and acos returns that gap in
                // degrees, from 0 to 180.
                float s0 = (float) Math.cos(Math.toRadians(angles.get(j)));
                float s1 = (float) Math.sin(Math.toRadians(angles.get(j)));

                // The tilt angle is multiplied by 6 in int math and reduced mod 360.
                float angleZ = angle * 6 % 360;

                // These locals shadow the position lists; this.posX and this.posY further down
                // refer to the fields.
                float posX = (float) Math.cos(Math.toRadians(angleZ));
                float posY = (float) Math.sin(Math.toRadians(angleZ));

                float angleC = s0 * posX + s1 * posY;
                float angleZ2 = (float) Math.toDegrees(Math.acos(angleC));

                // Sparkles within size degrees of angleZ get a positive diff, the rest 0. Example:
                // size 25 and a 10-degree gap give diff 15 and sizeD 0.6; at height 320, sparkle3
                // is 0.25 * 0.6 = 0.15, so the bitmap is drawn at 15% of its size.
                int diff = Math.round(size - Math.abs(angleZ2));
                diff = Math.min(diff, 360 - diff);

                if(diff <0){
                    diff = 0;
                }

                float sizeD = diff / size;
                float sparkle3 = height * (size / 100) / 320;
                sparkle3 = sparkle3 * sizeD;

                // Every sparkle gets the same rotation: the first sparkle's base angle plus two
                // thirds of the tilt angle, mod 360.
                float newAngle = (angles.get(0) + angle / 1.5f) % 360;
                // Rotates and scales about the bitmap center, then moves that center onto the
                // sparkle's stored pixel position.
                Matrix mat = new Matrix();
                mat.postRotate(newAngle, shine.get(sparkleType[j]).getWidth() / 2, shine.get(sparkleType[j]).getHeight() / 2);
                mat.postScale(sparkle3, sparkle3, shine.get(sparkleType[j]).getWidth() / 2, shine.get(sparkleType[j]).getHeight() / 2);
                mat.postTranslate(this.posX.get(j) - shine.get(sparkleType[j]).getWidth() / 2, this.posY.get(j) - shine.get(sparkleType[j]).getHeight() / 2);

                canvas.drawBitmap(shine.get(sparkleType[j]), mat, mHourPaint);
            }

            canvas.setDrawFilter(remfil);
        }


        private void sparkleAllocation(int width, int height) {

            // A fixed seed gives the same base angles on every run; one value is drawn and dropped
            // before the loops.
            Random rand = new Random(1448597854);
            rand.nextInt(360);

            for (int j = 0; j < arrayX1.length; j++) {
                int randomNum = rand.nextInt(360);

                // Positions are scaled from thousandths with the first frame's size and are not
                // recomputed later.
                posX.add(Math.round(arrayX1[j] * width / (float) 1000));
                posY.add(Math.round(arrayY1[j] * height / (float) 1000));
                angles.add(randomNum);

                if (randomNum >= 180) {
                    sparkleType[j] = 0;
                } else {
                    sparkleType[j] = 0;
                }
            }

            // The second table appends after the first, so its sparkleType index is offset by the
            // first table's length.
            for (int j = 0; j < arrayX2.length; j++) {
                int randomNum = rand.nextInt(360);

                posX.add(Math.round(arrayX2[j] * width / (float) 1000));
                posY.add(Math.round(arrayY2[j] * height / (float) 1000));
                angles.add(randomNum);

                if (randomNum >= 180) {
                    sparkleType[j + arrayX1.length] = 0;
                } else {
                    sparkleType[j + arrayX1.length] = 0;
                }
            }
        }

        private void drawComplications(Canvas canvas, long currentTimeMillis) {
            int complicationId;
            ComplicationDrawable complicationDrawable;

            // Draws each complication in ID order within the bounds set in onSurfaceChanged or
            // updateComplicationColor.
            for (int i = 0; i < COMPLICATION_IDS.length; i++) {
                complicationId = COMPLICATION_IDS[i];
                complicationDrawable = mComplicationDrawableSparseArray.get(complicationId);

                complicationDrawable.draw(canvas, currentTimeMillis);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            // Becoming visible registers the time-zone and battery receivers, the data connection
            // and the sensors; hiding undoes them all.
            if (visible) {
                registerReceiver();
                mGoogleApiClient.connect();
                mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
                mSensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);

                if (mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
                    mSensorManager.registerListener( this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
                    }

                // Restyles the complications and resets their bounds from the stored size.
                updateComplicationColor();
                /* Update time zone in case it changed while we weren't visible. */
                mTime.clear(TimeZone.getDefault().getID());
                mTime.setToNow();
            } else {
                // Removes the data listener and disconnects only while a connection exists.
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    Wearable.DataApi.removeListener(mGoogleApiClient, this);
                    mGoogleApiClient.disconnect();
                }
                unregisterReceiver();
                mSensorManager.unregisterListener(this);
            }
            /* Check and trigger whether or not timer should be running (only in active mode). */
            updateTimer();
        }


        private void registerReceiver() {
            // The flag keeps the receivers from being registered twice. Unregistering one that is
            // not registered throws IllegalArgumentException, hence the guard below.
            if (mRegisteredReceivers) {
                return;
            }
            mRegisteredReceivers = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            AnalogWatchFaceService.this.registerReceiver(mTimeZoneReceiver, filter);
            AnalogWatchFaceService.this.registerReceiver(
                    mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        private void unregisterReceiver() {
            if (!mRegisteredReceivers) {
                return;
            }
            mRegisteredReceivers = false;
            AnalogWatchFaceService.this.unregisterReceiver(mTimeZoneReceiver);
            AnalogWatchFaceService.this.unregisterReceiver(mBatteryReceiver);
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);

            // Round shape and bottom inset as reported by the insets.
            mIsRound = insets.isRound();
            mChinSize = insets.getSystemWindowInsetBottom();
        }

        /**
         * Updates configuration data defined and stored in {@link DigitalWatchFaceUtil} class.
         */
        private void updateConfigDataItemAndUiOnStartup() {
            // Runs once per engine from onConnected: fetches the stored config, fills missing keys
            // with defaults, writes the result back and applies it to the side selections.
            DigitalWatchFaceUtil.fetchConfigDataMap(mGoogleApiClient,
                    new DigitalWatchFaceUtil.FetchConfigDataMapCallback() {
                        @Override
                        public void onConfigDataMapFetched(DataMap startupConfig) {

                            // If the DataItem hasn't been created yet or some keys are missing,
                            // use the default values.
                            setDefaultValuesForMissingConfigKeys(startupConfig);
                            DigitalWatchFaceUtil.putConfigDataItem(mGoogleApiClient, startupConfig);
                            updateUiForConfigDataMap(startupConfig);
                        }
                    }
            );
        }

        private void setDefaultValuesForMissingConfigKeys(DataMap config) {

            // The defaults match the values onCreate gives leftSelection and rightSelection.
            addStringKeyIfMissing(config, "LEFT_TOGGLE", getResources().getString(R.string.list_date));
            addStringKeyIfMissing(config, "RIGHT_TOGGLE", getResources().getString(R.string.list_day));

        }

        /**
         * Each helper writes the default only when the key is absent, leaving existing values
         * untouched.
         */
        private void addBooleanKeyIfMissing(DataMap config, String key, boolean defaultValue) {
            if (!config.containsKey(key)) {
                config.putBoolean(key, defaultValue);
            }
        }

        private void addStringKeyIfMissing(DataMap config, String key, String defaultValue) {
            if (!config.containsKey(key)) {
                config.putString(key, defaultValue);
            }
        }

        private void addIntKeyIfMissing(DataMap config, String key, int defaultValue) {
            if (!config.containsKey(key)) {
                config.putInt(key, defaultValue);
            }
        }

        private void updateUiForConfigDataMap(final DataMap config) {
            // Applies only the two toggle keys; any other key in the map is logged and skipped.
            for (String configKey : config.keySet()) {
                Log.d(null, "KEYLIST: " + configKey);
                if (!config.containsKey(configKey)) {
                    continue;
                }
                if (configKey == null)
                    continue;

                if (configKey.equals("LEFT_TOGGLE")) {
                    String left = config.getString(configKey);
                    updateUiForKey(configKey, left);
                }

                else if (configKey.equals("RIGHT_TOGGLE")) {
                    String right = config.getString(configKey);
                    updateUiForKey(configKey, right);
                }
            }

        }

        /**
         * Returns true when the key names a side and its selection was stored, false for any other
         * key.
         */
        private boolean updateUiForKey(String configKey, String value){

            if (configKey.equals("LEFT_TOGGLE")) {
                setLeftSelection(value);
                Log.w(null, "setting LEFT_TOGGLE: " + value);
            }

            else if (configKey.equals("RIGHT_TOGGLE")) {
                setRightSelection(value);
                Log.w(null,"setting RIGHT_TOGGLE: " + value);
            }

            else {
                Log.w(null, "Ignoring unknown config key: " + configKey);
                return false;
            }

            return true;
        }

       /**
        * Writes the static field, so the change reaches every engine and shows in the next frame's
        * side text.
        */
       private void setLeftSelection(String selectionValue){
            leftSelection = selectionValue;
        }
        private void setRightSelection(String selectionValue){
            rightSelection = selectionValue;
        }



    }
}
