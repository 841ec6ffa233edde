/*
 * Draws an analog clock into a bitmap and pushes it to every home-screen instance of this widget.
 * onEnabled schedules a repeating alarm that broadcasts the custom update action each second, and
 * onReceive turns each such broadcast into an updateWidget call for every widget id. onDisabled
 * cancels the alarm using an equal PendingIntent. The bitmaps and canvas are static, so they are
 * created once and shared by all widget ids. The face is redrawn only when the minute changes,
 * while the second hand is drawn fresh on each update.
 */
package com.callanix.analogclockwidget.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import com.callanix.analogclockwidget.Appanalogclock;
import com.callanix.analogclockwidget.R;
import com.callanix.analogclockwidget.settings.ClockPainter;
import com.callanix.analogclockwidget.ui.SettingActivity;

import java.util.Calendar;

public class AnalogClockWidget extends AppWidgetProvider {
    /**
     * Holds the drawn clock face, which is reused between updates until the minute changes.
     */
    static Bitmap faceBitmap;
    static Bitmap clockBitmap;
    static Canvas canvas;
    static int bitmapSize;
    final String updateAction = "update_all_widgets";
    /**
     * Minute of the last face redraw; the starting value of -1 forces a redraw on the first
     * update.
     */
    int lastMinute = -1;




    /**
     * Builds the broadcast used both to set the alarm and to cancel it. The same component, action
     * and request code 0 make the PendingIntent built in onDisabled match the one set in
     * onEnabled.
     */
    private PendingIntent createUpdateIntent(Context context) {
        Intent intent = new Intent(context, AnalogClockWidget.class);
        intent.setAction(updateAction);
        return PendingIntent.getBroadcast(context, 0, intent, 0);

    }

    public int getClockSize(int bitmapSize) {
        // Scales the size by the configured clock size percentage and keeps the result odd
        int size = (Appanalogclock.getInstance().getSettings().getSize() * (bitmapSize - 2)) / 100;
        // For example, a size setting of 80 with a bitmap size of 1080 gives 80 * 1078 / 100 =
        // 862, which is even and so becomes 861.
        if ((size & 1) == 0) {
            return size - 1;
        }
        return size;
    }

    /**
     * Redraws one widget: creates the shared bitmaps on first use, repaints the face when the
     * minute changes, draws the face and the optional second hand onto the clock bitmap, and sends
     * the result through RemoteViews.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        if (faceBitmap == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Using the shorter screen side gives a square bitmap, for example 1080 for a 1080 by
            // 2340 display.
            bitmapSize = Math.min(dm.widthPixels, dm.heightPixels);
            faceBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
            clockBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(clockBitmap);
        }
        Calendar time = Calendar.getInstance();
        if (time.get(Calendar.MINUTE) != lastMinute) {
            lastMinute = time.get(Calendar.MINUTE);
            ClockPainter.drawClockFace(context, faceBitmap, getClockSize(bitmapSize));
        }
        // Clearing to transparent removes the previous second hand before the face is drawn again
        // on top.
        clockBitmap.eraseColor(Color.TRANSPARENT);

        ClockPainter.drawBitmapCentered(canvas, faceBitmap);

        if (Appanalogclock.getInstance().getSettings().isSecondHand()) {
            ClockPainter.drawSecondHand(canvas, getClockSize(bitmapSize));
        }

        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget);
        updateViews.setImageViewBitmap(R.id.clock, clockBitmap);
        // Tapping the clock opens SettingActivity.
        updateViews.setOnClickPendingIntent(R.id.clock,
                PendingIntent.getActivity
                        (context, 0, new Intent(context, SettingActivity.class), 0));
        appWidgetManager.updateAppWidget(appWidgetId, updateViews);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createUpdateIntent(context));
    }

    /**
     * Called when the first instance of this widget is added. RTC alarms use wall-clock time and
     * do not wake the device, so updates pause while it sleeps. Starting the alarm at the current
     * time makes the first redraw come right away.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Redraw the widgets every second
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 1000L, createUpdateIntent(context));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Only the custom action triggers a redraw; all other broadcasts are left to the
        // superclass.
        if (intent.getAction().equalsIgnoreCase(updateAction)) {
            ComponentName thisWidget = new ComponentName(context.getPackageName(), getClass().getName());
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] widgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            for (int appWidgetId : widgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }

    /**
     * Adds nothing beyond the superclass, so widgets are drawn only when the alarm broadcast
     * arrives.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        super.onUpdate(context, appWidgetManager, appWidgetIds);

    }


}
