package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * Stand-in for the Wear watch-face library's canvas face service (not served here): its engine
 * a_2 draws a frame through a(Canvas, Rect) on the wallpaper surface when a() is called.
 */
public abstract class a extends c {

    public class a_2 extends c.a {

        public void a() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    a(canvas, holder.getSurfaceFrame());
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        public void a(Canvas canvas, Rect bounds) {
        }
    }
}
