/*
 * Draws the clock face and the second hand into 401 pixel bitmaps and checks them by counting
 * strongly coloured pixels in boxes placed relative to the centre. It also checks that font style
 * numbers map to the app's typefaces, and that any number out of range falls back to sans serif.
 */
package com.callanix.analogclockwidget.settings;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;

import com.callanix.analogclockwidget.Appanalogclock;
import com.callanix.analogclockwidget.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockPainterTest {

    /**
     * An odd size gives an exact centre pixel: C and R are both 200, so x and y run from 0 to 400.
     */
    private static final int SIZE = 401;
    private static final int C = SIZE / 2;
    private static final int R = SIZE / 2;

    /** Counts the pixels in the box whose strongest channel is the given one (0 red, 1 green, 2 blue). */
    private static int count(Bitmap bitmap, int channel, float left, float top, float right, float bottom) {
        int found = 0;
        for (int x = (int) (C + left * R); x < C + right * R; x++) {
            for (int y = (int) (C + top * R); y < C + bottom * R; y++) {
                int p = bitmap.getPixel(x, y);
                int[] rgb = {Color.red(p), Color.green(p), Color.blue(p)};
                if (rgb[channel] > 200 && rgb[(channel + 1) % 3] < 120 && rgb[(channel + 2) % 3] < 120) {
                    found++;
                }
            }
        }
        return found;
    }

    private static Bitmap face() {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        ClockPainter.drawClockFace(Appanalogclock.getInstance(), bitmap, SIZE);
        return bitmap;
    }

    @Test
    public void fontStylePicksTypefaceAndOthersFallBackToSans() {
        Appanalogclock app = Appanalogclock.getInstance();
        assertSame(app.getLoveLettersFont(), ClockPainter.getTypeface(0));
        assertSame(app.getCandaraFont(), ClockPainter.getTypeface(1));
        assertSame(app.getDigitalFont(), ClockPainter.getTypeface(2));
        assertSame(app.getMonumentFont(), ClockPainter.getTypeface(3));
        assertSame(app.getLittleLordFont(), ClockPainter.getTypeface(4));
        assertSame(Typeface.SANS_SERIF, ClockPainter.getTypeface(5));
        assertSame(Typeface.SANS_SERIF, ClockPainter.getTypeface(42));
        assertSame(Typeface.SANS_SERIF, ClockPainter.getTypeface(-1));
    }

    @Test
    public void dateAndDigitalClockDrawnOnlyWhenOnInTheirColours() {
        AppPreferences settings = Appanalogclock.getInstance().getSettings();
        settings.setDateColor(0xFF0000FF);
        settings.setDigitalClockColor(0xFF00FF00);
        Bitmap on = face();
        // Blue pixels in the band across the middle show the date, and green pixels in the box
        // below the centre show the digital clock.
        assertTrue(count(on, 2, -0.65f, -0.085f, 0.6f, 0.095f) > 0);
        assertTrue(count(on, 1, -0.4f, 0.2f, 0.5f, 0.45f) > 0);

        settings.setDate(false);
        settings.setDigitalClock(false);
        Bitmap off = face();
        // With both turned off, the same boxes hold none of either colour.
        assertEquals(0, count(off, 2, -0.65f, -0.085f, 0.6f, 0.095f));
        assertEquals(0, count(off, 1, -0.4f, 0.2f, 0.5f, 0.45f));
    }

    @Test
    public void secondHandDrawnInItsColourFromTheCentre() {
        Appanalogclock.getInstance().getSettings().setSecondaryColor(0xFFFF0000);
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        ClockPainter.drawSecondHand(new Canvas(bitmap), SIZE);
        // The centre pixel is exactly the second hand colour, and more than a hundred red pixels
        // lie across the face.
        assertEquals(0xFFFF0000, bitmap.getPixel(C, C));
        assertTrue(count(bitmap, 0, -1, -1, 1, 1) > 100);
    }
}
