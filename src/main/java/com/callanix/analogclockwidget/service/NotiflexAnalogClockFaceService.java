/*
 * Runs an analog watch face that paints the clock through ClockPainter, using settings from the
 * Appanalogclock singleton. The service hands out a ClockEngine, which allocates two static square
 * bitmaps the first time one is created. The engine repaints on time ticks, time-zone changes,
 * interruption-filter changes and taps. While the face is visible and not ambient, a TickHandler
 * re-posts message 0 on each whole second. Visibility changes register or drop the time-zone
 * receiver, and visibility and ambient changes both restart or stop that ticking. Each engine also
 * builds a Wearable API client, whose callbacks here only log.
 */
package com.callanix.analogclockwidget.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import com.callanix.analogclockwidget.Appanalogclock;
import com.callanix.analogclockwidget.settings.ClockPainter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class NotiflexAnalogClockFaceService extends CanvasWatchFaceService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	    /**
	     * Both bitmaps are static, so every engine in the process shares them; onDraw erases them
	     * on each frame.
	     */
	    static Bitmap faceBitmap;
	    static Bitmap scratchBitmap;
	    
	    /**
	     * Holds the larger of the display's width and height, set together with the bitmaps.
	     */
	    static int canvasSize;

	    
	    @Override
	    public void onConnectionSuspended(int i) {
	    	Log.e("GoogleApi", "Suspended Wear");
		}

	    @Override
	    public void onConnected(Bundle bundle) {
	    	Log.e("GoogleApi", "Connected Wear");
	    }

	    @Override
	    public void onConnectionFailed(ConnectionResult connectionResult) {
	    	Log.e("GoogleApi", "Connection Fail Wear");
	    }


	 
	    public ClockEngine newEngine() {
	        return new ClockEngine();
	    }
	    
	    public void buildApiClient() {
	    	// Every engine creation replaces apiClient with a new client registered to this
	    	// service's logging callbacks.
	    	apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
	    }
	    
	    private GoogleApiClient apiClient = null;
	    
	    @Override
	    public Engine onCreateEngine() {
	        return newEngine();
	    }

	    private static final long tickIntervalMillis = TimeUnit.SECONDS.toMillis(1);

	    /**
	     * Holds the engine weakly so queued messages do not keep a destroyed engine alive. Only
	     * what == 0 triggers a tick, and messages are dropped once the engine is collected.
	     */
	    private static class TickHandler extends Handler {
	        private final WeakReference<ClockEngine> engineRef;

	        public TickHandler(ClockEngine engine) {
	            engineRef = new WeakReference<ClockEngine>(engine);
	        }

	        @Override
	        public void handleMessage(Message msg) {
	            ClockEngine engine = engineRef.get();
	            if (engine != null) {
	                switch (msg.what) {
	                    case 0:
	                        engine.onTick();
	                        break;
	                }
	            }
	        }
	    }

	    private class ClockEngine extends CanvasWatchFaceService.Engine {
	        private final Handler tickHandler = new TickHandler(this);
	        private final BroadcastReceiver timeZoneReceiver = new BroadcastReceiver() {
	            @Override
	            public void onReceive(Context context, Intent intent) {
	                calendar.setTimeZone(TimeZone.getDefault());
	                invalidate();
	            }
	        };
	        private Calendar calendar;
	        /**
	         * Guards both calls, because Context.unregisterReceiver throws
	         * IllegalArgumentException for a receiver that is not registered.
	         */
	        private boolean receiverRegistered = false;

	        private boolean ambient;
	        private boolean lowBitAmbient;
	        private boolean burnInProtection;
	        private boolean muted;

	        private void registerTimeZoneReceiver() {
	            if (!receiverRegistered) {
	                receiverRegistered = true;
	                IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
	                NotiflexAnalogClockFaceService.this.registerReceiver(timeZoneReceiver, filter);
	            }
	        }
	        private void unregisterTimeZoneReceiver() {
	            if (receiverRegistered) {
	                receiverRegistered = false;
	                NotiflexAnalogClockFaceService.this.unregisterReceiver(timeZoneReceiver);
	            }
	        }

	        @Override
	        public void onCreate(SurfaceHolder holder) {

	            super.onCreate(holder);
	            
	            buildApiClient();
	            // The bitmaps are created only once, so the first engine's display metrics fix
	            // their size. For a 320x290 display, canvasSize is 320 and each bitmap is 320x320
	            // ARGB_8888, which is 409,600 bytes.
	            if (faceBitmap == null) {
	                DisplayMetrics metrics = getResources().getDisplayMetrics();
	                canvasSize = Math.max(metrics.widthPixels, metrics.heightPixels);
	                faceBitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
	                scratchBitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
	            }
	            // Taps must be accepted for onTapCommand to be delivered, and the system time is
	            // hidden because the face draws its own.
	            setWatchFaceStyle(new WatchFaceStyle.Builder(NotiflexAnalogClockFaceService.this)
	                    .setCardPeekMode(1)
	                    .setBackgroundVisibility(0)
	                    .setShowSystemUiTime(false)
	                    .setAcceptsTapEvents(true)
	                    .build());

	            calendar = Calendar.getInstance();
	        }

	        @Override
	        public void onDestroy() {
	            // Pending ticks are cleared before the engine goes away, so no queued onTick runs
	            // after destruction.
	            tickHandler.removeMessages(0);
	            
	            if(apiClient!=null && apiClient.isConnected())
	            	apiClient.disconnect();
	            super.onDestroy();
	        }

	        private void scheduleTick() {
	            // Clearing first keeps a single chain of tick messages. The immediate message
	            // starts onTick, which then posts its own delayed successors.
	            tickHandler.removeMessages(0);
	            if (shouldTick()) {
	                tickHandler.sendEmptyMessage(0);
	            }
	        }

	        private boolean shouldTick() {
	            // In ambient mode the handler stops, and redraws come only from onTimeTick.
	            return isVisible() && !ambient;
	        }


	        private void onTick() {
	            invalidate();

	            if (shouldTick()) {
	                long timeMs = System.currentTimeMillis();
	                // Aligns ticks to second boundaries. For example, at a time 345 ms past a
	                // whole second, the delay is 1000 - 345 = 655 ms.
	                long delayMs = tickIntervalMillis - (timeMs % tickIntervalMillis);
	                tickHandler.sendEmptyMessageDelayed(0, delayMs);
	            }
	        }

	        @Override
	        public void onVisibilityChanged(boolean visible) {
	            super.onVisibilityChanged(visible);

	            if (visible) {
	                // The receiver is only active while visible. Zone changes made while hidden
	                // are picked up by the explicit refresh below.
	                registerTimeZoneReceiver();

	                // Refresh time zone
	                calendar.setTimeZone(TimeZone.getDefault());

	                invalidate();
	            } else {
	                unregisterTimeZoneReceiver();
	            }
	            
	            scheduleTick();
	        }

	        @Override
	        public void onInterruptionFilterChanged(int interruptionFilter) {
	            super.onInterruptionFilterChanged(interruptionFilter);
	            // Only INTERRUPTION_FILTER_NONE counts as muted, and the face is redrawn only when
	            // that state flips.
	            boolean inMuteMode = interruptionFilter == NotificationManager.INTERRUPTION_FILTER_NONE;

	            if (muted != inMuteMode) {
	                muted = inMuteMode;
	                invalidate();
	            }
	        }

	        @Override
	        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	            super.onSurfaceChanged(holder, format, width, height);
	        }

	        @Override
	        public void onDraw(Canvas canvas, Rect bounds) {
	        	// The face is fully repainted every frame. The face bitmap is cleared, the canvas
	        	// is filled black, the face is painted into the bitmap at the scaled size and
	        	// centred. The second hand is then drawn straight onto the canvas.
	        	faceBitmap.eraseColor(Color.TRANSPARENT);
	        	
	            canvas.drawColor(Color.BLACK);
	            ClockPainter.drawClockFace(Appanalogclock.getInstance(), faceBitmap, scaleForSettings(canvasSize));
	            
	            scratchBitmap.eraseColor(Color.TRANSPARENT);
	            
	            ClockPainter.drawBitmapCentered(canvas, faceBitmap);
	            
	            if (Appanalogclock.getInstance().getSettings().isSecondHand()) {
	                ClockPainter.drawSecondHand(canvas, scaleForSettings(canvasSize));
	            }
	            
	        }

	        
	        @Override
	        public void onTapCommand(int action, int x, int y, long time) {
	            // Every tap event redraws the face
	            invalidate();
	        }
	        
	        @Override
	        public void onAmbientModeChanged(boolean inAmbientMode) {
	            super.onAmbientModeChanged(inAmbientMode);
	            
	            ambient = inAmbientMode;

	            scheduleTick();
	        }

	        @Override
	        public void onPropertiesChanged(Bundle properties) {
	            super.onPropertiesChanged(properties);

	            lowBitAmbient = properties.getBoolean("low_bit_ambient", false);
	            burnInProtection = properties.getBoolean("burn_in_protection", false);
	        }

	        @Override
	        public void onTimeTick() {
	            super.onTimeTick();
	            // Called by the system on its time tick, so this is what keeps the face current in
	            // ambient mode.
	            invalidate();
	        }
	        
	        
	        public int scaleForSettings(int canvasSize) {
	            // The wear size is applied as a percentage with integer division. For example,
	            // canvasSize 320 at 80 gives 318*80/100 = 254, which the odd-size step turns into
	            // 253.
	            int s = ((canvasSize - 2) * Appanalogclock.getInstance().getSettings().getWearSize() / 100);
	            // Keep the size odd
	            if ((s & 1) == 0) s = s - 1;
	            return s;
	        }
	    }
	

}
