/*
 * Runs the watch face engine on a 470 pixel square bitmap. It checks that the face on black scales
 * with the wear size setting, that the second hand shows in its colour only when enabled, and that
 * ticks continue only while the face is visible and not in ambient mode.
 */
package com.callanix.analogclockwidget.service;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.wearable.watchface.CanvasWatchFaceService;

import com.callanix.analogclockwidget.Appanalogclock;
import com.callanix.analogclockwidget.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import static com.callanix.analogclockwidget.service.MyWallpaperServiceTest.attachSurface;
import static com.callanix.analogclockwidget.service.MyWallpaperServiceTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotiflexAnalogClockFaceServiceTest {

    @Test
    public void faceDrawsScaledClockOnBlackAndTicksWhileVisibleAndNotAmbient() {
        AppPreferences settings = Appanalogclock.getInstance().getSettings();
        settings.setSecondaryColor(0xFFFF0000);
        settings.setWearSize(50);
        CanvasWatchFaceService.Engine engine = Robolectric.setupService(NotiflexAnalogClockFaceService.class).onCreateEngine();
        // The display is 320 x 470 pixels, so the face is drawn on a 470 pixel square.
        Bitmap screen = attachSurface(engine, 470, 470);
        engine.onCreate(engine.getSurfaceHolder());
        engine.invalidate();
        // At wear size 50, row 100 is still black while row 130 lies inside the face, and the
        // centre pixel carries the red second hand.
        assertEquals(Color.BLACK, screen.getPixel(235, 100));
        assertNotEquals(Color.BLACK, screen.getPixel(235, 130));
        assertEquals(0xFFFF0000, screen.getPixel(235, 235));

        settings.setWearSize(100);
        settings.setSecondHand(false);
        engine.invalidate();
        // At size 100 the face reaches row 100, and with the second hand off the centre is no
        // longer red.
        assertNotEquals(Color.BLACK, screen.getPixel(235, 100));
        assertNotEquals(0xFFFF0000, screen.getPixel(235, 235));

        // The reported-visible field is set by reflection to match each visibility callback, so
        // the engine's own state agrees with what it is told.
        ReflectionHelpers.setField(engine, "mReportedVisible", true);
        engine.onVisibilityChanged(true);
        screen.eraseColor(0);
        idle(1);
        assertEquals(Color.BLACK, screen.getPixel(0, 0));

        // In ambient mode no frame arrives within three seconds; leaving ambient mode brings ticks
        // back within one second.
        engine.onAmbientModeChanged(true);
        screen.eraseColor(0);
        idle(3);
        assertEquals(0, screen.getPixel(0, 0));
        engine.onAmbientModeChanged(false);
        idle(1);
        assertEquals(Color.BLACK, screen.getPixel(0, 0));

        ReflectionHelpers.setField(engine, "mReportedVisible", false);
        engine.onVisibilityChanged(false);
        screen.eraseColor(0);
        idle(3);
        assertEquals(0, screen.getPixel(0, 0));
        // A tap draws a frame at once, even while the face is hidden and no looper time passes.
        engine.onTapCommand(0, 10, 10, 0L);
        assertEquals(Color.BLACK, screen.getPixel(0, 0));
    }
}
