/*
 * Builds a table of tappable color swatches, a fixed number per row, from an array of colors.
 * setup must run before populate, because it sets the swatch size, margins, column count, click
 * listener and description strings that populate reads. populate fills even rows left to right and
 * odd rows by inserting at the front, so odd rows read right to left. It pads a partial last row
 * with empty placeholders so that it is as wide as a full row.
 */
package com.callanix.analogclockwidget.color;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.callanix.analogclockwidget.R;

public class ColorPickerPalette extends TableLayout {

    private int swatchSize;
    private int swatchMargin;
    private int columns;
    private String swatchDescription;
    private String selectedSwatchDescription;
    /**
     * Each swatch gets this listener when it is created, so reassigning it only affects swatches
     * built by a later populate.
     */
    public ColorSwatchView.ColorSelectionListener listener;

    public ColorPickerPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerPalette(Context context) {
        super(context);
    }

    private ImageView createPlaceholder() {
        ImageView placeholder = new ImageView(getContext());
        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
        params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
        placeholder.setLayoutParams(params);
        return placeholder;
    }

    /**
     * Selection is matched by value, so if the selected color appears more than once in the array,
     * every copy shows a checkmark.
     */
    private ColorSwatchView createSwatch(int color, int selectedColor) {
        ColorSwatchView swatch = new ColorSwatchView(getContext(), color,
                color == selectedColor, listener);
        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
        params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
        swatch.setLayoutParams(params);
        return swatch;
    }

    /**
     * Numbers each swatch by its on-screen position, reading left to right and row after row. On
     * even rows that is the running swatch count. On odd rows the first color added ends up
     * rightmost: with 4 columns, row 1's rowElement 0 gets (1+1)*4-0 = 8, the next gets 7, and so
     * on.
     */
    private void describeSwatch(int tableRow, int swatchNumber, int rowElement, boolean selected,
                                View swatch) {
        int index;
        if (tableRow % 2 == 0) {
            index = swatchNumber;
        } else {
            index = (tableRow + 1) * columns - rowElement;
        }
        swatch.setContentDescription(selected
                ? String.format(selectedSwatchDescription, index)
                : String.format(swatchDescription, index));
    }

    /**
     * Inserting at position 0 reverses odd rows on screen, and the odd-row numbering in
     * describeSwatch depends on that.
     */
    private void addSwatchToRow(TableRow row, View swatch, int rowNumber) {
        if (rowNumber % 2 == 0) {
            row.addView(swatch);
        } else {
            row.addView(swatch, 0);
        }
    }

    private TableRow createRow() {
        TableRow row = new TableRow(getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * A size of 1 picks the large swatch dimensions; any other value picks the small ones.
     */
    public void setup(int size, int columns, ColorSwatchView.ColorSelectionListener listener) {
        this.columns = columns;
        Resources res = getResources();
        if (size == 1) {
            swatchSize = res.getDimensionPixelSize(R.dimen.color_swatch_large);
            swatchMargin = res.getDimensionPixelSize(R.dimen.color_swatch_margins_large);
        } else {
            swatchSize = res.getDimensionPixelSize(R.dimen.color_swatch_small);
            swatchMargin = res.getDimensionPixelSize(R.dimen.color_swatch_margins_small);
        }
        this.listener = listener;
        swatchDescription = res.getString(R.string.color_swatch_description);
        selectedSwatchDescription = res.getString(R.string.color_swatch_description_selected);
    }

    /**
     * A null array leaves the current rows in place; an empty array clears them and adds nothing.
     */
    public void populate(int[] colors, int selectedColor) {
        if (colors == null) {
            return;
        }

        // Remove all the old rows.
        removeAllViews();

        int swatchNumber = 0;
        int currentRow = 0;
        int currentRowElement = 0;
        TableRow currentTableRow = createRow();
        for (int color : colors) {
            swatchNumber++;
            ColorSwatchView swatch = createSwatch(color, selectedColor);
            boolean selected = (color == selectedColor);
            describeSwatch(currentRow, swatchNumber, currentRowElement, selected, swatch);
            addSwatchToRow(currentTableRow, swatch, currentRow);
            currentRowElement++;
            // A row is attached to the table only when it holds columns swatches; a partial last
            // row is attached after the loop.
            if (currentRowElement == columns) {
                addView(currentTableRow);
                currentTableRow = createRow();
                currentRow++;
                currentRowElement = 0;
            }
        }
        // Create remaining placeholder swatches to fill up the last row.
        if (currentRowElement > 0) {
            while (currentRowElement != columns) {
                ImageView placeholder = createPlaceholder();
                addSwatchToRow(currentTableRow, placeholder, currentRow);
                currentRowElement++;
            }
            addView(currentTableRow);
        }
    }
}
