/*
 * Runs the analog clock as a live wallpaper: each ClockEngine keeps a one-second Handler tick that
 * redraws its surface. The clock face is cached in a bitmap and repainted only when the minute
 * changes, or when a preference change resets lastMinute to -1. If the settings enable a second
 * hand, it is drawn over the cached face on every tick. Ticks start when the surface is created or
 * the engine becomes visible. They stop when the engine is hidden, its surface is destroyed or the
 * engine itself is destroyed.
 */
package com.callanix.analogclockwidget.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.callanix.analogclockwidget.Appanalogclock;
import com.callanix.analogclockwidget.settings.ClockPainter;

import java.util.Calendar;

public class MyWallpaperService extends WallpaperService {

    /**
     * Assigned by every ClockEngine constructor, and onDestroy unregisters the engine from
     * whatever instance is stored here.
     */
    private SharedPreferences preferences;

    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    /**
     * Scales the square side, less 2 pixels, by the size setting read as a percentage, then forces
     * the result odd. For example, squareSize 1080 at size 100 gives 1078, which is even, so 1077
     * is returned; size 50 gives 539, which is already odd and returned as is.
     */
    public int getClockSize(int squareSize) {
        int sizeMin = squareSize - 2;
        int value = Appanalogclock.getInstance().getSettings().getSize() * sizeMin / 100;
        if ((value & 0x01) == 0) {
            value -= 1;
        }
        return value;
    }

    public class ClockEngine extends Engine  implements SharedPreferences.OnSharedPreferenceChangeListener {
        private final Handler handler;
        private Bitmap clockBitmap;
        /**
         * Gates scheduleTick: while this is false, no further tick is posted.
         */
        private boolean visible;
        private final Runnable tickRunnable;
        /**
         * Minute last painted into clockBitmap; -1 forces the face to be repainted on the next
         * draw.
         */
        private int lastMinute;

        public ClockEngine() {
            preferences = getSharedPreferences(getPackageName(),Context.MODE_PRIVATE);
            preferences.registerOnSharedPreferenceChangeListener(this);
            visible = true;
            handler = new Handler();
            lastMinute = -1;
            tickRunnable = new TickRunnable();
        }
        /**
         * Posts the next tick before drawing, so the once-per-second chain keeps going as long as
         * visible stays true.
         */
        class TickRunnable implements Runnable {

            @Override
            public void run() {
                scheduleTick();
                drawClock();
            }
        }

        void drawClock() {
            /*get current time */
            Calendar calendar = Calendar.getInstance();
            // Without a second hand, the surface is redrawn only when the minute changes, so most
            // ticks do nothing; with a second hand, every tick redraws.
            if (Appanalogclock.getInstance().getSettings().isSecondHand() || calendar.get(Calendar.MINUTE) != lastMinute) {
                SurfaceHolder holder = getSurfaceHolder();
                Canvas canvas = null;
                try {
                    canvas = holder.lockCanvas();
                    if(canvas != null){
                        // This make the clock centered no matter what ratio the screen is, usually a square.
                        int size = Math.min(canvas.getWidth(), canvas.getHeight());

                        // Created once from the first canvas size and reused afterwards;
                        // onSurfaceChanged does not reset it, so later size changes keep the first
                        // size.
                        if (clockBitmap == null) {
                            clockBitmap = Bitmap.createBitmap(
                                    size, size, Bitmap.Config.ARGB_8888);
                        }
                        // Repaints the cached face only when the minute differs from lastMinute,
                        // which also covers the -1 reset done by the surface and preference
                        // callbacks.
                        if (calendar.get(Calendar.MINUTE) != lastMinute) {
                            lastMinute = calendar.get(Calendar.MINUTE);
                            ClockPainter.drawClockFace(getApplicationContext(),clockBitmap, getClockSize(size));
                        }
                        // Fills the whole surface with the background color before drawing the
                        // square face centered, so the margins outside the square are covered too.
                        canvas.drawColor(Appanalogclock.getInstance().getSettings().getBackgroundColor());
                        ClockPainter.drawBitmapCentered(canvas, clockBitmap);
                        if(Appanalogclock.getInstance().getSettings().isSecondHand()){
                            ClockPainter.drawSecondHand(canvas, getClockSize(size));
                        }
                    }

                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                } catch (Throwable e){
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }

        /**
         * Removing first keeps at most one pending tick, even when this is reached from both
         * onSurfaceCreated and onVisibilityChanged.
         */
        void scheduleTick(){
            // Every second
            handler.removeCallbacks(tickRunnable);
            if (visible) {
                handler.postDelayed(tickRunnable, 1000);
            }
        }
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Listens to the default preferences as well as the package-named ones registered in
            // the constructor; a change in either resets lastMinute.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(tickRunnable);
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xStep,
                                     float yStep, int xPixels, int yPixels) {
            super.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Only marks the face as stale; the repaint with the new settings happens on the next
            // tick.
            lastMinute = -1;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Resets the state so the first draw repaints the face, then starts the tick chain and
            // draws at once instead of waiting a second.
            visible = true;
            lastMinute = -1;
            scheduleTick();
            drawClock();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing visible also stops a TickRunnable that is already running from posting
            // another tick.
            visible = false;
            handler.removeCallbacks(tickRunnable);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
        }

        /**
         * The parameter shadows the field, so the visible field is not changed here, and
         * scheduleTick keeps using the value set by the surface callbacks.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                handler.post(tickRunnable);
            } else {
                handler.removeCallbacks(tickRunnable);
            }
        }
    }
}
