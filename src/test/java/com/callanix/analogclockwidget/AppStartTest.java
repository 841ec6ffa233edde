/*
 * Starts the launcher activity that the manifest names, then checks three things: the running
 * application is the Appanalogclock singleton, the clock image has a drawable, and all five fonts
 * have loaded.
 */
package com.callanix.analogclockwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.callanix.analogclockwidget.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherFromManifestStartsWithClockAndFonts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails if the manifest's launch intent points to any class other than MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The real-time sleep followed by draining the main looper gives the clock's first posted
        // draw time to run before the image is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        Appanalogclock app = Appanalogclock.getInstance();
        // assertSame proves that getInstance() returns the very Application object Robolectric
        // created, not a separate one.
        assertSame(context, app);
        assertNotNull(((ImageView) activity.findViewById(R.id.imgAnalogClock)).getDrawable());
        assertNotNull(app.getCandaraFont());
        assertNotNull(app.getDigitalFont());
        assertNotNull(app.getLittleLordFont());
        assertNotNull(app.getLoveLettersFont());
        assertNotNull(app.getMonumentFont());
    }
}
