/*
 * Builds the same dialog twice, clicking the positive button the first time and the negative
 * button the second. It checks that the title, message and custom view show, that the unused
 * neutral button stays hidden, that each click runs only its own listener, and that the dialog
 * closes afterwards.
 */
package com.callanix.analogclockwidget.settings;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.callanix.analogclockwidget.R;
import com.callanix.analogclockwidget.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClockDialogTest {

    @Test
    public void showsContentAndEachButtonRunsItsListenerThenDismisses() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A final array lets the anonymous listeners increment counts, because captured locals
        // must be effectively final.
        final int[] clicks = new int[2];
        for (int button = 0; button < 2; button++) {
            TextView custom = new TextView(activity);
            new ClockDialog().setContext(activity).setTitle("Title").setMessage("Message").setCustomView(custom)
                    .setPositiveButton("Yes", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clicks[0]++;
                        }
                    })
                    .setNegativeButton("No", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clicks[1]++;
                        }
                    }).show();
            // show() may post work, so the looper is drained before the latest dialog is looked
            // up.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Title", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
            assertEquals("Message", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
            assertTrue(custom.isShown());
            // Only two buttons were given, so the neutral one stays gone.
            assertEquals(View.GONE, dialog.findViewById(R.id.buttonNeutral).getVisibility());
            dialog.findViewById(button == 0 ? R.id.buttonPositive : R.id.buttonNegative).performClick();
            assertFalse(dialog.isShowing());
        }
        // One count each proves that neither click ran the other button's listener.
        assertEquals(1, clicks[0]);
        assertEquals(1, clicks[1]);
    }
}
