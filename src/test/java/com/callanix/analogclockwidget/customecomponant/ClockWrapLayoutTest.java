/*
 * Measures the dialog's button panel at a wide and then a narrow exact width. It checks that the
 * panel switches between a horizontal row with the spacer shown and a vertical stack with the
 * spacer gone.
 */
package com.callanix.analogclockwidget.customecomponant;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callanix.analogclockwidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ClockWrapLayoutTest {

    @Test
    public void buttonsSideBySideWhenTheyFitElseStacked() {
        View dialog = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.dialog_material, null);
        ClockWrapLayout panel = (ClockWrapLayout) dialog.findViewById(R.id.buttonPanel);
        // Both buttons are made visible and given text, so each has a real width to measure.
        for (int id : new int[]{R.id.buttonNegative, R.id.buttonPositive}) {
            TextView button = (TextView) panel.findViewById(id);
            button.setVisibility(View.VISIBLE);
            button.setText("Button");
        }
        // Height is left unspecified, so only the width decides the layout.
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        panel.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), height);
        assertEquals(LinearLayout.HORIZONTAL, panel.getOrientation());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.space).getVisibility());

        // Measuring the same panel again flips it to vertical, so orientation and spacer
        // visibility are worked out on every measure rather than fixed once.
        panel.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY), height);
        assertEquals(LinearLayout.VERTICAL, panel.getOrientation());
        assertEquals(View.GONE, panel.findViewById(R.id.space).getVisibility());
    }
}
