/*
 * Drives the wallpaper engine through its lifecycle against a surface backed by a bitmap, and
 * watches a corner pixel to tell whether a frame was drawn. attachSurface and idle are shared with
 * the watch face test. Between checks the bitmap is cleared to 0: the background colour coming
 * back proves a new frame was drawn, and 0 staying proves none was.
 */
package com.callanix.analogclockwidget.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.android.internal.view.BaseSurfaceHolder;
import com.callanix.analogclockwidget.Appanalogclock;
import com.callanix.analogclockwidget.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWallpaperServiceTest {

    /** The wallpaper host's part: a surface that the engine draws on, here a bitmap. */
    static Bitmap attachSurface(WallpaperService.Engine engine, int width, int height) {
        final Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The engine's holder field is replaced by reflection, so lockCanvas hands out a canvas on
        // the bitmap. Every other holder callback does nothing.
        ReflectionHelpers.setField(engine, "mSurfaceHolder", new BaseSurfaceHolder() {
            @Override
            public void onUpdateSurface() {
            }

            @Override
            public void onRelayoutContainer() {
            }

            @Override
            public boolean onAllowLockCanvas() {
                return true;
            }

            @Override
            public boolean isCreating() {
                return false;
            }

            @Override
            public void setKeepScreenOn(boolean screenOn) {
            }

            @Override
            public Canvas lockCanvas() {
                return new Canvas(screen);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }
        });
        return screen;
    }

    static void idle(int seconds) {
        // Advances the main looper's clock by the given number of seconds and runs whatever falls
        // due, so timed redraws fire without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void engineDrawsCentredClockOnBackgroundWhileItsSurfaceIsShown() {
        AppPreferences settings = Appanalogclock.getInstance().getSettings();
        settings.setBackgroundColor(0xFF123456);
        WallpaperService.Engine engine = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
        Bitmap screen = attachSurface(engine, 300, 400);
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        // On a 300 by 400 surface, rows 45 and 355 keep the background while rows 60 and 340 are
        // painted over. This shows the clock is centred vertically and sized to fit the 300 pixel
        // width.
        assertEquals(0xFF123456, screen.getPixel(150, 45));
        assertEquals(0xFF123456, screen.getPixel(150, 355));
        assertNotEquals(0xFF123456, screen.getPixel(150, 60));
        assertNotEquals(0xFF123456, screen.getPixel(150, 340));

        screen.eraseColor(0);
        idle(1);
        assertEquals(0xFF123456, screen.getPixel(0, 0));

        // After the second hand is turned off, the first second still brings a frame but the
        // following second brings none.
        settings.setSecondHand(false);
        screen.eraseColor(0);
        idle(1);
        assertEquals(0xFF123456, screen.getPixel(0, 0));
        screen.eraseColor(0);
        idle(1);
        assertEquals(0, screen.getPixel(0, 0));

        settings.setSecondHand(true);
        // While hidden, the engine draws nothing for three seconds; once shown again, it draws
        // within one second.
        engine.onVisibilityChanged(false);
        idle(3);
        assertEquals(0, screen.getPixel(0, 0));
        engine.onVisibilityChanged(true);
        idle(1);
        assertEquals(0xFF123456, screen.getPixel(0, 0));

        // Losing the surface also stops drawing, and creating a new surface starts it again.
        engine.onSurfaceDestroyed(holder);
        screen.eraseColor(0);
        idle(3);
        assertEquals(0, screen.getPixel(0, 0));

        engine.onSurfaceCreated(holder);
        screen.eraseColor(0);
        idle(1);
        assertEquals(0xFF123456, screen.getPixel(0, 0));
    }
}
