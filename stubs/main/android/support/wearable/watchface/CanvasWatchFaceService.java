/*
 * Stand-in for the Wearable Support Library's CanvasWatchFaceService: invalidate() draws a frame at once
 * on the surface that the host handed the engine.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    public class Engine extends WatchFaceService.Engine {

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        /**
         * The library only schedules a redraw; here onDraw runs before invalidate returns.
         */
        public void invalidate() {
            Canvas canvas = surfaceHolder == null ? null : surfaceHolder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                onDraw(canvas, surfaceHolder.getSurfaceFrame());
            } finally {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
