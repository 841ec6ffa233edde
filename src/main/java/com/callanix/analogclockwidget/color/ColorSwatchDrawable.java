/*
 * Tints a layered drawable with one fixed color and darkens that tint while the drawable's state
 * includes pressed or focused. isStateful returns true so that state changes reach onStateChange,
 * which switches the SRC_ATOP color filter between the plain color and the darkened one.
 */
package com.callanix.analogclockwidget.color;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class ColorSwatchDrawable extends LayerDrawable {

    private int color;

    public ColorSwatchDrawable(Drawable[] colorDrawable, int color) {
        super(colorDrawable);
        this.color = color;
    }

    /**
     * Scales only the HSV value (brightness) by 0.7, so a color at full brightness drops to 70%
     * while its hue and saturation stay the same.
     */
    private int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.7f; // value component
        return Color.HSVToColor(hsv);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean pressedOrFocused = false;
        for (int state : states) {
            if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused) {
                pressedOrFocused = true;
            }
        }
        if (pressedOrFocused) {
            super.setColorFilter(darkenColor(color), PorterDuff.Mode.SRC_ATOP);
        } else {
            super.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        return super.onStateChange(states);
    }
}
