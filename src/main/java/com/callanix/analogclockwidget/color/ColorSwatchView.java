/*
 * One swatch of the color picker. It inflates its layout into itself and paints the swatch image
 * with a ColorSwatchDrawable of its color. It shows the checkmark only when built as checked. On a
 * click it passes its color to the ColorSelectionListener it was given at construction.
 */
package com.callanix.analogclockwidget.color;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callanix.analogclockwidget.R;

public class ColorSwatchView extends FrameLayout implements View.OnClickListener {

    private ColorSelectionListener listener;
    private ImageView swatchView;
    private ImageView checkmarkView;
    private int swatchColor;

    public ColorSwatchView(Context context, int color, boolean checked, ColorSelectionListener listener) {
        super(context);
        swatchColor = color;
        this.listener = listener;
        // Inflating with this view as the root attaches the layout's children directly to it,
        // which lets the two findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_color_picker_swatch, this);
        swatchView = (ImageView) findViewById(R.id.color_picker_swatch);
        checkmarkView = (ImageView) findViewById(R.id.color_picker_checkmark);
        setColor(color);
        setChecked(checked);
        setOnClickListener(this);
    }

    private void setChecked(boolean checked) {
        if (checked) {
            checkmarkView.setVisibility(View.VISIBLE);
        } else {
            checkmarkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // With a null listener a tap does nothing.
        if (listener != null) {
            listener.onColorSelected(swatchColor);
        }
    }

    /**
     * Set the color drawn into this swatch.
     */
    protected void setColor(int color) {
        // Loads the base swatch shape from resources and wraps it as the only layer of a
        // ColorSwatchDrawable, which supplies the tint and the pressed darkening.
        Drawable[] colorDrawable = new Drawable[]{
                ContextCompat.getDrawable(getContext(), R.drawable.color_picker_swatch)
        };
        swatchView.setImageDrawable(new ColorSwatchDrawable(colorDrawable, color));
    }

    /**
     * Interface for a callback when a color square is selected.
     */
    public interface ColorSelectionListener {

        /**
         * Called when a specific color square has been selected.
         */
        void onColorSelected(int color);
    }

}
