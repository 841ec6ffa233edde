/*
 * Sets up a palette with four cells per row and checks the row count, cell layout, spoken
 * descriptions and checkmarks after each populate call, including null and empty input.
 */
package com.callanix.analogclockwidget.color;

import android.view.View;
import android.view.ViewGroup;

import com.callanix.analogclockwidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerPaletteTest {

    private static final int A = 0xFFFF0000, B = 0xFF00FF00, C = 0xFF0000FF, D = 0xFF000000,
            E = 0xFFFFFFFF, F = 0xFF808080;

    /**
     * Reduces a cell to its content description, plus " checked" when its checkmark is visible.
     * Any child that isn't a swatch counts as a placeholder.
     */
    private static String describe(View cell) {
        if (!(cell instanceof ColorSwatchView)) {
            return "placeholder";
        }
        boolean checked = cell.findViewById(R.id.color_picker_checkmark).getVisibility() == View.VISIBLE;
        return cell.getContentDescription() + (checked ? " checked" : "");
    }

    @Test
    public void rowsSnakeWithPlaceholdersSpokenPositionsAndEveryMatchChecked() {
        ColorPickerPalette palette = new ColorPickerPalette(RuntimeEnvironment.getApplication());
        palette.setup(2, 4, null);
        // Seven colours at four per row give two rows, with the second row padded by one
        // placeholder. Both A entries are checked, because every swatch equal to the selection
        // gets the mark, and the numbers in the descriptions follow cell positions.
        palette.populate(new int[]{A, B, C, D, E, F, A}, A);
        assertEquals(2, palette.getChildCount());
        String[][] expected = {
                {"Colour 1 selected checked", "Colour 2", "Colour 3", "Colour 4"},
                {"placeholder", "Colour 6 selected checked", "Colour 7", "Colour 8"}};
        for (int row = 0; row < 2; row++) {
            ViewGroup cells = (ViewGroup) palette.getChildAt(row);
            assertEquals(4, cells.getChildCount());
            for (int i = 0; i < 4; i++) {
                assertEquals(expected[row][i], describe(cells.getChildAt(i)));
            }
        }

        // Populating again replaces the earlier rows: four colours fill exactly one row.
        palette.populate(new int[]{A, B, C, D}, D);
        assertEquals(1, palette.getChildCount());
        assertEquals("Colour 4 selected checked", describe(((ViewGroup) palette.getChildAt(0)).getChildAt(3)));
        assertEquals("Colour 1", describe(((ViewGroup) palette.getChildAt(0)).getChildAt(0)));

        // Null leaves the single row from the previous call in place, while an empty array removes
        // every row.
        palette.populate(null, A);
        assertEquals(1, palette.getChildCount());
        palette.populate(new int[0], A);
        assertEquals(0, palette.getChildCount());
    }
}
