/*
 * Drives SettingActivity under Robolectric against the AppPreferences the application hands out: a
 * test writes settings, builds the activity with start(), works its views, then checks both the
 * stored values and what the views show. click() performs a click and idles the main looper so the
 * dialog it opens is showing, then returns that dialog; swatch(), bar() and centrePixel() read a
 * card's colour, a picker bar and a rendered pixel. Calling start() again builds a new activity,
 * which is how a test checks that values survive a reopen or that a setting read at creation takes
 * effect.
 */
package com.callanix.analogclockwidget.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callanix.analogclockwidget.Appanalogclock;
import com.callanix.analogclockwidget.R;
import com.callanix.analogclockwidget.preferences.AppPreferences;
import com.callanix.analogclockwidget.settings.ClockPainter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Taken in setUp from the application, so values written here before start() are the ones the
     * tests expect the new activity to show.
     */
    private AppPreferences settings;
    /**
     * Replaced by every start(); the helpers read views from whichever activity was built last.
     */
    private SettingActivity activity;

    @Before
    public void setUp() {
        settings = Appanalogclock.getInstance().getSettings();
    }

    private SettingActivity start() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and filled from the settings before the test touches them.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        return activity;
    }

    private Dialog click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the posted work so the dialog the click opens is showing before it is looked
        // up; without it the latest dialog may be an older one or none.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns whichever dialog was shown most recently, so each call must follow a click that
        // really opens one.
        return ShadowDialog.getLatestDialog();
    }

    private int swatch(int id) {
        // Assumes the view's background is a ColorDrawable; any other background makes the cast
        // throw.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private static int centrePixel(View view) {
        // Needs a laid-out view: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Samples the middle pixel, e.g. (24, 24) for a 48 by 48 view.
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static int bar(Dialog picker, int id) {
        return ((SeekBar) picker.findViewById(id)).getProgress();
    }

    @Test
    public void controlsShowStoredSettingsAndFontsInTheirFaces() {
        settings.setSize(80);
        settings.setBackgroundColor(0xFF112233);
        settings.setDate(false);
        settings.setLabel("Noon");
        settings.setFontStyle(3);
        start();
        // The size bar shows the stored size less 50: size 80 gives progress 30.
        assertEquals(30, activity.sizeSeekBar.getProgress());
        // Not set here; by the same offset of 50 seen in the next test, progress 50 stands for a
        // wear size of 100.
        assertEquals(50, activity.faceSizeSeekBar.getProgress());
        assertEquals(0xFF112233, swatch(R.id.txt_bgcolor));
        assertFalse(activity.dateCheck.isChecked());
        // Not set in this test, so this expects the stored second-hand flag to be on.
        assertTrue(activity.secondHandCheck.isChecked());
        assertEquals("Noon", activity.labelText.getText().toString());
        assertTrue(((RadioButton) activity.fontGroup.getChildAt(3)).isChecked());
        // Each of the six font buttons must be drawn in its own face: assertSame demands the exact
        // Typeface instance ClockPainter returns for that index, not an equal one.
        for (int i = 0; i < 6; i++) {
            assertSame(ClockPainter.getTypeface(i), ((RadioButton) activity.fontGroup.getChildAt(i)).getTypeface());
        }
    }

    @Test
    public void sizeBarsStoreSizesAndReopenWithThem() {
        start();
        // Moving a bar stores at once, with no save step: progress 30 becomes size 80 and progress
        // 20 becomes wear size 70.
        activity.sizeSeekBar.setProgress(30);
        activity.faceSizeSeekBar.setProgress(20);
        assertEquals(80, settings.getSize());
        assertEquals(70, settings.getWearSize());
        // A new activity must read the bars back from the stored values, not from the earlier
        // activity.
        start();
        assertEquals(30, activity.sizeSeekBar.getProgress());
        assertEquals(20, activity.faceSizeSeekBar.getProgress());
    }

    /**
     * Uses native graphics so that drawing a palette swatch into a bitmap gives real pixels to
     * centrePixel().
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourCardsOpenPickerOnStoredColourAndStoreThePick() throws Exception {
        // cards, swatches and stored are parallel arrays: entry i is one colour's card, the view
        // showing its swatch, and the getter for its stored value.
        int[] cards = {R.id.card_bgcolor, R.id.card_secondcolor, R.id.card_minutecolor, R.id.card_datecolor,
                R.id.card_digitalclockcolor, R.id.card_labelcolor, R.id.card_Dialcolor};
        int[] swatches = {R.id.txt_bgcolor, R.id.txt_secondcolor, R.id.txt_minutecolor, R.id.txt_datecolor,
                R.id.txt_digitalclockcolor, R.id.txt_labelcolor, R.id.txt_dialcolor};
        // Callable lets the int getters share one array; call() declares Exception, hence the
        // throws clause, and its result is unboxed below.
        Callable<?>[] stored = {settings::getBackgroundColor, settings::getSecondaryColor, settings::getMinuteHand,
                settings::getDateColor, settings::getDigitalClockColor, settings::getLabelColor, settings::getDialColor};
        // Set before start() so the dial picker opens on a known value that is not white.
        settings.setDialColor(0xFF102030);
        start();
        for (int i = 0; i < cards.length; i++) {
            int before = (Integer) stored[i].call();
            Dialog picker = click(cards[i]);
            // The picker opens on the stored colour: its red and blue bars hold that colour's
            // channels, e.g. 0x10 and 0x30 for the dial's 0xFF102030.
            assertEquals(Color.red(before), bar(picker, R.id.red));
            assertEquals(Color.blue(before), bar(picker, R.id.blue));
            ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.palette)).getChildAt(0)).getChildAt(1).performClick();
            // The test expects the first palette row's second swatch to be opaque white: after OK
            // the picker is closed and both the stored value and the card's swatch must read
            // 0xFFFFFFFF.
            picker.findViewById(R.id.buttonPositive).performClick();
            assertFalse(picker.isShowing());
            assertEquals(0xFFFFFFFF, stored[i].call());
            assertEquals(0xFFFFFFFF, swatch(swatches[i]));
        }

        // Setting the bars directly builds a colour: red 0x12, green 0x34 and blue 0x56 are stored
        // as opaque 0xFF123456.
        Dialog picker = click(R.id.card_Dialcolor);
        ((SeekBar) picker.findViewById(R.id.red)).setProgress(0x12);
        ((SeekBar) picker.findViewById(R.id.green)).setProgress(0x34);
        ((SeekBar) picker.findViewById(R.id.blue)).setProgress(0x56);
        picker.findViewById(R.id.buttonPositive).performClick();
        assertEquals(0xFF123456, settings.getDialColor());

        // This picker is checked after layout: the palette must have a height before its swatches
        // can be rendered.
        picker = click(R.id.card_Dialcolor);
        ViewGroup palette = (ViewGroup) picker.findViewById(R.id.palette);
        assertTrue(palette.getHeight() > 0);
        ViewGroup firstRow = (ViewGroup) palette.getChildAt(0);
        // Swatches 2 and 4 of the first row must render different centre colours, so the palette
        // draws distinct entries.
        assertNotEquals(centrePixel(firstRow.getChildAt(2)), centrePixel(firstRow.getChildAt(4)));
        firstRow.getChildAt(4).performClick();
        // Cancel after picking swatch 4 must discard the pick: both the stored dial colour and the
        // card's swatch keep 0xFF123456.
        picker.findViewById(R.id.buttonNegative).performClick();
        assertFalse(picker.isShowing());
        assertEquals(0xFF123456, settings.getDialColor());
        assertEquals(0xFF123456, swatch(R.id.txt_dialcolor));
    }

    @Test
    public void checkBoxesLabelAndFontGroupStoreTheirValues() {
        start();
        // Each check box starts ticked, so one click toggles it off and stores false at once.
        activity.secondHandCheck.performClick();
        activity.digitalClockCheck.performClick();
        activity.dateCheck.performClick();
        assertFalse(settings.isSecondHand());
        assertFalse(settings.isDigitalClock());
        assertFalse(settings.isDate());
        // Setting the text alone stores it, trimmed: "  Noon " is kept as "Noon".
        activity.labelText.setText("  Noon ");
        assertEquals("Noon", settings.getLabel());
        ((RadioButton) activity.fontGroup.getChildAt(4)).performClick();
        // A font button's position in fontGroup is the stored style: child 4 stores 4 and child 0
        // stores 0.
        assertEquals(4, settings.getFontStyle());
        ((RadioButton) activity.fontGroup.getChildAt(0)).performClick();
        assertEquals(0, settings.getFontStyle());
    }

    @Test
    public void resetClearsSettingsOnOkOnly() {
        settings.setSize(60);
        settings.setLabel("Noon");
        settings.setBackgroundColor(0xFF112233);
        start();
        // Cancel in the reset dialog must leave the stored size and the shown label as they were.
        click(R.id.card_reset).findViewById(R.id.buttonNegative).performClick();
        assertEquals(60, settings.getSize());
        assertEquals("Noon", activity.labelText.getText().toString());

        // OK must close the dialog, restore the defaults and refresh the open activity's views
        // without a restart: size 100 shows as progress 50, and the font button at index 1 is
        // checked.
        Dialog confirm = click(R.id.card_reset);
        confirm.findViewById(R.id.buttonPositive).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(100, settings.getSize());
        assertEquals(50, activity.sizeSeekBar.getProgress());
        assertEquals("Notiflex", activity.labelText.getText().toString());
        assertEquals(0xFFFAFAFA, swatch(R.id.txt_bgcolor));
        assertTrue(((RadioButton) activity.fontGroup.getChildAt(1)).isChecked());
    }

    @Test
    public void moreAppsOpensDeveloperPageOrOnlyLogs() {
        start();
        // With no checks on, the view intent for the developer-account string is recorded as the
        // next started activity.
        activity.moreAppCard.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(activity.getString(R.string.developerAccount), page.getDataString());

        // From here the shadow application makes startActivity throw when no activity resolves the
        // intent; the click must start nothing and must not let that failure escape the activity.
        shadowOf(Appanalogclock.getInstance()).checkActivities(true);
        activity.moreAppCard.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void adsShownUnlessDonated() {
        // Before donating, an interstitial is made and the banner is visible.
        start();
        assertNotNull(activity.interstitialAd);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // The donated flag takes effect on a newly created activity, so start() is called again to
        // see it.
        settings.setDonated(true);
        start();
        assertNull(activity.interstitialAd);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }
}
