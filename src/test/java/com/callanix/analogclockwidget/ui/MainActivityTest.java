/*
 * Exercises MainActivity under Robolectric: the ticking clock image and background, the share,
 * settings and wallpaper actions, donation through a billing service bound to UnpaidStore, the
 * rating prompt on back, and clock sizing. Settings are read from and written to the shared
 * Appanalogclock preferences, and started intents are taken from the activity's shadow.
 */
package com.callanix.analogclockwidget.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.UnpaidStore;
import com.callanix.analogclockwidget.Appanalogclock;
import com.callanix.analogclockwidget.R;
import com.callanix.analogclockwidget.preferences.AppPreferences;
import com.callanix.analogclockwidget.service.MyWallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private AppPreferences settings;

    @Before
    public void setUp() {
        settings = Appanalogclock.getInstance().getSettings();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void tick() throws InterruptedException {
        // Just over a second of real time, then the looper runs whatever fell due, so one clock
        // tick passes.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Copies every pixel so two frames can be compared with Arrays.equals.
     */
    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static Intent started(Activity activity) {
        // Pops the next recorded start, so each call returns a newer intent, or null once none
        // remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds a resolver entry so the package manager reports an activity for an intent; only the
     * package and class name are filled in.
     */
    private static ResolveInfo activityInfo(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.wallpaper";
        info.activityInfo.name = name;
        return info;
    }

    @Test
    public void clockIsDrawnOnBackgroundAndRedrawnEachSecond() throws Exception {
        settings.setBackgroundColor(0xFF123456);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        tick();
        View root = activity.findViewById(R.id.relativeMain);
        assertEquals(0xFF123456, ((ColorDrawable) root.getBackground()).getColor());
        Bitmap clock = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgAnalogClock)).getDrawable()).getBitmap();
        int centre = clock.getWidth() / 2;
        // The top byte of the centre pixel is 0xFF, so the clock is opaque at its middle.
        assertEquals(0xFF, clock.getPixel(centre, centre) >>> 24);
        int[] before = pixels(clock);
        tick();
        // A second later the same bitmap object holds different pixels, so the clock is redrawn in
        // place.
        assertFalse(Arrays.equals(before, pixels(clock)));

        // With the second hand off, the next tick still applies the new background colour.
        settings.setSecondHand(false);
        settings.setBackgroundColor(0xFF654321);
        tick();
        assertEquals(0xFF654321, ((ColorDrawable) root.getBackground()).getColor());

        settings.setSecondHand(true);
        // After destroy, the drawable is cleared by hand and is still null a tick later, so the
        // ticker no longer sets images.
        controller.destroy();
        activity.clockImage.setImageDrawable(null);
        tick();
        assertNull(activity.clockImage.getDrawable());
    }

    @Test
    public void shareOpensChooserWithShareText() {
        MainActivity activity = start();
        activity.shareButton.performClick();
        Intent chooser = started(activity);
        // The share intent sits inside the chooser's EXTRA_INTENT, with the app name as its
        // subject and a store details link ending its text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Analog Clock Widget", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.callanix.analogclockwidget"));
    }

    @Test
    public void settingsButtonOpensSettings() {
        MainActivity activity = start();
        activity.settingButton.performClick();
        assertEquals(SettingActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void clockTapOpensWallpaperPickerElseChooserElseToast() {
        MainActivity activity = start();
        // With nothing installed that resolves either wallpaper intent, no activity starts and an
        // error toast appears.
        activity.clockImage.performClick();
        assertNull(started(activity));
        assertEquals(activity.getString(R.string.wallpaperSetActionError), ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(activity.getString(R.string.intentLiveWallpaper)), activityInfo("Chooser"));
        activity.clockImage.performClick();
        assertEquals(activity.getString(R.string.intentLiveWallpaper), started(activity).getAction());

        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(activity.getString(R.string.intentMainAction)), activityInfo("Picker"));
        activity.clockImage.performClick();
        ComponentName wallpaper = started(activity).getParcelableExtra(activity.getString(R.string.intentActionCompinent));
        assertEquals(MyWallpaperService.class.getName(), wallpaper.getClassName());
    }

    @Test
    public void donationThroughStoreMarksDonatedAndThanks() {
        // The billing bind intent is routed to UnpaidStore, so the store service binds inside the
        // test.
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(Appanalogclock.getInstance()).setComponentNameAndServiceForBindServiceForIntent(
                billing, new ComponentName("com.android.vending", "Store"), new UnpaidStore());
        MainActivity activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        TextView donate = (TextView) activity.findViewById(R.id.tvDonate);
        assertEquals(View.VISIBLE, donate.getVisibility());
        assertFalse(settings.isDonated());

        // The click alone starts no activity for result and records no donation.
        donate.performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(settings.isDonated());

        Intent purchase = new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"donation\",\"purchaseToken\":\"token\"}");
        // A result for request code 1001 with RESULT_OK and purchase data for the donation product
        // records the donation, hides the label and shows the thank-you dialog.
        activity.onActivityResult(1001, Activity.RESULT_OK, purchase);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isDonated());
        assertEquals(View.INVISIBLE, donate.getVisibility());
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.thankyouPayment),
                ((TextView) thanks.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void backAsksForRatingUntilRated() {
        MainActivity activity = start();
        assertNotNull(activity.interstitialAd);
        // Declining the rating prompt lets the activity finish.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonNegative).performClick();
        assertTrue(activity.isFinishing());

        // A new activity asks again. Accepting sets the rate value to "1", opens the store page
        // and keeps the activity running, and the next back press finishes it without asking.
        activity = start();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.rta_dialog_message),
                ((TextView) rate.findViewById(R.id.message)).getText().toString());
        rate.findViewById(R.id.buttonPositive).performClick();
        assertEquals("1", settings.getRate());
        assertEquals("market://details?id=com.callanix.analogclockwidget", started(activity).getDataString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clockSizeScalesBySizeSettingAndStaysOdd() {
        // The activity is only created, not set up, since getClockSize needs no layout.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        // At the default size a 320 width gives 317; with size 51, a width of 102 gives 51 and 320
        // gives 161, and every result is odd.
        assertEquals(317, activity.getClockSize(320));
        settings.setSize(51);
        assertEquals(51, activity.getClockSize(102));
        assertEquals(161, activity.getClockSize(320));
    }
}
