/*
 * Builds the picker view, seeds both pages from the starting colour, and keeps one selected colour
 * that swatch taps and bar moves overwrite in turn. show() must run before any callback, because
 * it assigns the palette and bars that the listeners read. ClockDialog builds and shows the dialog
 * itself, and OK reads the selected colour at the moment of the click.
 */
package com.callanix.analogclockwidget.color;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;

import com.callanix.analogclockwidget.R;
import com.callanix.analogclockwidget.render.ColorPagerAdapter;
import com.callanix.analogclockwidget.settings.ClockDialog;

/**
 * Colour picker shown through ClockDialog: a palette page and an RGB page. A swatch tap or a bar
 * sets the chosen colour; OK hands it to the context, which must be the ColorCallback, and Cancel
 * hands nothing.
 */
public class ColorPickerDialog implements ColorSwatchView.ColorSelectionListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Twenty opaque swatches, which show() lays out five to a row, giving four rows.
     */
    private static final int[] colors = {
            0xFFFAFAFA, 0xFFFFFFFF, 0xFF9E9E9E, 0xFF263238, 0xFF000000,
            0xFFDD191D, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3,
            0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39,
            0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548
    };

    private final Context context;
    /**
     * Holds whatever the last tap or bar move wrote. The two pages don't update each other, so a
     * tap leaves the bars where they were and a bar move leaves the checkmark in place.
     */
    private int selectedColor;
    private ColorPickerPalette palette;
    private SeekBar redBar, greenBar, blueBar;

    public ColorPickerDialog(Context context, int color) {
        this.context = context;
        this.selectedColor = color;
    }

    public void show(AppCompatActivity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_color_picker, null);
        ((ViewPager) view.findViewById(R.id.pager)).setAdapter(new ColorPagerAdapter(activity));
        palette = (ColorPickerPalette) view.findViewById(R.id.palette);
        palette.setup(2, 5, this);
        palette.populate(colors, selectedColor);
        redBar = setupBar(view, R.id.red, Color.red(selectedColor));
        greenBar = setupBar(view, R.id.green, Color.green(selectedColor));
        blueBar = setupBar(view, R.id.blue, Color.blue(selectedColor));

        new ClockDialog().setContext(activity)
                .setTitle(activity.getString(R.string.color_picker_title))
                .setCustomView(view)
                .setPositiveButton(activity.getString(R.string.show_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ColorCallback) context).onColorChanged(selectedColor);
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .show();
    }

    /**
     * Progress is set before the listener is attached, so seeding fires no callback. This matters
     * because onProgressChanged reads all three bars, and the later bars are still null while the
     * first one is being set up. It also lets the starting colour's alpha survive until a bar
     * actually moves.
     */
    private SeekBar setupBar(View view, int id, int value) {
        SeekBar bar = (SeekBar) view.findViewById(id);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(this);
        return bar;
    }

    @Override
    public void onColorSelected(int color) {
        selectedColor = color;
        // Populated again so that the checkmark moves to the picked swatch.
        palette.populate(colors, color);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Color.rgb always gives an opaque result: starting from 0x80FF0000, dragging red to 200
        // gives 0xFFC80000.
        selectedColor = Color.rgb(redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
