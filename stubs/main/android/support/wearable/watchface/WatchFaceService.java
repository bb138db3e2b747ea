/*
 * Stand-in for the Wearable Support Library's WatchFaceService, the watch-face host's side. It keeps
 * what the host hands the engine (surface, visibility, ambient mode, the active complications) so that
 * the face runs where no Wear OS host attaches the engine.
 */
package android.support.wearable.watchface;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.complications.ComplicationData;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

public abstract class WatchFaceService extends WallpaperService {
    public static final String PROPERTY_BURN_IN_PROTECTION = "burn_in_protection";
    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";
    public static final int TAP_TYPE_TOUCH = 0;
    public static final int TAP_TYPE_TOUCH_CANCEL = 1;
    public static final int TAP_TYPE_TAP = 2;

    public abstract class Engine extends WallpaperService.Engine {
        SurfaceHolder surfaceHolder;
        private boolean visible;
        private boolean inAmbientMode;
        private int[] activeComplications = {};

        @Override
        public void onCreate(SurfaceHolder holder) {
            surfaceHolder = holder;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceHolder = holder;
        }

        /**
         * Visibility is recorded only by this body, so an override that skips super leaves
         * isVisible false; WallpaperService tracks it itself.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        /**
         * Likewise, an override must call super for isInAmbientMode to change.
         */
        public void onAmbientModeChanged(boolean inAmbientMode) {
            this.inAmbientMode = inAmbientMode;
        }

        @Override
        public boolean isInAmbientMode() {
            return inAmbientMode;
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        /**
         * Ignored here; the library hands the style to the host.
         */
        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
        }

        /** The host delivers data for these ids through onComplicationDataUpdate. */
        public void setActiveComplications(int... watchFaceComplicationIds) {
            activeComplications = watchFaceComplicationIds.clone();
        }

        /** What the face last asked for with setActiveComplications; read by the host. */
        public int[] getActiveComplications() {
            return activeComplications.clone();
        }

        public void onComplicationDataUpdate(int watchFaceComplicationId, ComplicationData data) {
        }
    }
}
