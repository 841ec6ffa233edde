package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * Stand-in for the Wear watch-face library's canvas face service (not served here): its engine
 * draws a frame through onDraw(Canvas, Rect) on the wallpaper surface when invalidate() is
 * called.
 */
public abstract class CanvasWatchFaceService extends WatchFaceService {

    public class Engine extends WatchFaceService.Engine {

        /**
         * Draws at once here; the library's invalidate() only schedules a later draw.
         */
        public void invalidate() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    onDraw(canvas, holder.getSurfaceFrame());
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }
    }
}
