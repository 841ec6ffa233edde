/*
 * A LinearLayout whose background is always color-multiplied by a tint. The tint comes from the
 * XML backgroundTint attribute or from setBackgroundTint. Both background setters are overridden,
 * so any drawable assigned through either one is tinted. Changing the tint passes the current
 * background through the setter that matches the API level again.
 */
package com.callanix.analogclockwidget.customecomponant;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.callanix.analogclockwidget.R;

public class ClockLinearLayout extends LinearLayout {

    private final String tag = "QKLinearLayout";


    /**
     * Multiplying by opaque white leaves the background unchanged, so the default means no visible
     * tint.
     */
    private int tintColor = Color.WHITE;

    public ClockLinearLayout(Context context) {
        super(context);
        applyAttributes(context, null);
    }


    public ClockLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }


    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClockLinearLayout);

            for (int i = 0; i < a.length(); i++) {
                int attrIndex = a.getIndex(i);
                switch (attrIndex) {
                    // The only attribute read; it sets the tint, falling back to white.
                    case R.styleable.ClockLinearLayout_backgroundTint:
                        tintColor = a.getInt(i, Color.WHITE);
                        break;
                }
            }

            // Passing the current background back through the overridden setter applies the tint
            // just read to a background set in XML. Below Jelly Bean only setBackgroundDrawable
            // exists, hence the version check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(getBackground());
            } else {
                setBackground(getBackground());
            }
            a.recycle();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setBackground(Drawable background) {
        // A null background goes to super untouched.
        if (background != null) {
            // mutate() keeps the filter on this drawable instead of on every drawable loaded from
            // the same resource. MULTIPLY scales each color channel, so a 0xFF808080 tint roughly
            // halves the background's brightness.
            background.mutate().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        }
        super.setBackground(background);
    }


    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (background != null) {
            background.mutate().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        }
        super.setBackgroundDrawable(background);
    }


    public void setBackgroundTint(int color) {
        // Setting an equal tint does nothing; any other value re-tints the current background at
        // once.
        if (tintColor != color) {
            tintColor = color;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(getBackground());
            } else {
                setBackground(getBackground());
            }
        }
    }

}
