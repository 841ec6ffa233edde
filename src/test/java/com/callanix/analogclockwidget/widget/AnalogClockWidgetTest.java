/*
 * Checks the clock widget provider under Robolectric: enabling sets a repeating alarm, each alarm
 * tick draws a bitmap into every placed widget, a tap on the clock opens SettingActivity, and
 * disabling removes the alarm. It also pins how getClockSize turns an available width into the
 * clock size.
 */
package com.callanix.analogclockwidget.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.callanix.analogclockwidget.Appanalogclock;
import com.callanix.analogclockwidget.R;
import com.callanix.analogclockwidget.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalogClockWidgetTest {

    @Test
    public void enabledWidgetsTickEverySecondAndOpenSettings() throws Exception {
        Context context = Appanalogclock.getInstance();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // Places two widgets of the clock layout so the tick has more than one id to redraw.
        int[] ids = widgets.createWidgets(AnalogClockWidget.class, R.layout.widget, 2);
        // Calls onReceive directly with the enabled action, as the system does when the first
        // widget is placed.
        new AnalogClockWidget().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm is wall-clock RTC, not a wakeup type, and repeats every 1000 ms, so the clock
        // redraws once a second while the device is awake.
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(1000, alarm.getIntervalMs());
        PendingIntent tick = alarm.operation;
        // Sending the alarm's pending intent and then idling the main looper delivers the tick and
        // lets every update finish before the views are read.
        tick.send();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : ids) {
            ImageView clock = (ImageView) widgets.getViewFor(id).findViewById(R.id.clock);
            // Each widget's clock image must now hold a drawn bitmap.
            assertNotNull(((BitmapDrawable) clock.getDrawable()).getBitmap());
        }

        // Tapping the clock image in the second widget fires its click pending intent; the started
        // activity is recorded on the application.
        widgets.getViewFor(ids[1]).findViewById(R.id.clock).performClick();
        Intent settings = shadowOf(Appanalogclock.getInstance()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        // Disabling, as after the last widget is removed, must cancel the tick alarm.
        new AnalogClockWidget().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void clockSizeScalesBySettingAndStaysOdd() {
        AnalogClockWidget widget = new AnalogClockWidget();
        // Expected values: 1080 gives 1077 at the stored size, 861 at size 80, and 102 gives 51 at
        // size 51, each an odd number of pixels.
        assertEquals(1077, widget.getClockSize(1080));
        Appanalogclock.getInstance().getSettings().setSize(80);
        assertEquals(861, widget.getClockSize(1080));
        Appanalogclock.getInstance().getSettings().setSize(51);
        assertEquals(51, widget.getClockSize(102));
    }
}
