/*
 * Static drawing routines for an analog clock. drawClockFace paints the whole face onto a square
 * bitmap: border discs, dial dots and numerals, a text label, optional date boxes, an optional
 * digital time, and hour and minute hands. drawSecondHand draws only the second hand, onto a
 * canvas centred on that canvas, so it can be painted separately over the face. drawBitmapCentered
 * places a square bitmap in the middle of a canvas. Colours, fonts and on/off switches come from
 * Appanalogclock's AppPreferences, so the application must be created before any of these run.
 */
package com.callanix.analogclockwidget.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.format.DateFormat;

import com.callanix.analogclockwidget.Appanalogclock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Draws all the clock components. To be used with a canvas.
 */

public class ClockPainter {

	static Typeface typeface = null;
	
	/**
	 * Angles are radians clockwise from 12 o'clock; for example ang π/2, rad 100 and centre 150
	 * gives x 250 (3 o'clock).
	 */
	private static float pointX(float ang, float rad, float centerX, float centerY) {
		return (float) Math.sin(ang) * rad + centerX;
	}

	/**
	 * Screen y grows downward, so the cosine is subtracted; ang 0 and rad 100 with centre 150
	 * gives y 50, the top.
	 */
	private static float pointY(float ang, float rad, float centerX, float centerY) {
		return centerY - (float) Math.cos(ang) * rad;
	}
	
	/**
	 * Styles 0 to 4 map to the five application fonts; 5 and any other value fall back to sans
	 * serif.
	 */
	public static Typeface getTypeface(int style){
		Typeface typeface;
		switch (style){
		case 0: 
			typeface =Appanalogclock.getInstance().getLoveLettersFont();
			
		break;
		case 1: 
			typeface =Appanalogclock.getInstance().getCandaraFont();
		break;
		
		case 2: 
			typeface =Appanalogclock.getInstance().getDigitalFont();
		break;
		case 3: 
			typeface =Appanalogclock.getInstance().getMonumentFont();
		break;
		case 4: 
			typeface =Appanalogclock.getInstance().getLittleLordFont();
		break;
		
		case 5: 
			 typeface = Typeface.SANS_SERIF;
		break;
		
		default:
			 typeface = Typeface.SANS_SERIF;
		break;
		}
		
		return typeface;
	}
	
	/**
	 * Draws the clock face into the destination bitmap (dst)
	 * 
	 * @param ctx
	 *            Context
	 * @param dst
	 *            Target bitmap
	 * @param size
	 *            Desired diameter of the clock face
	 */
	public static void drawClockFace(Context ctx, Bitmap dst, int size) {
		// Half the bitmap height serves as both centre coordinates, so the bitmap must be square.
		final int c = dst.getHeight() / 2;
		dst.eraseColor(Color.TRANSPARENT);
		final Canvas canvas = new Canvas(dst);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.BLACK);
		
		paint.setTypeface(getTypeface(Appanalogclock.getInstance().getSettings().getFontStyle()));
		

		// Integer division happens before the float conversion, so an odd size loses half a pixel,
		// for example 201 gives 100.
		final float r = size / 2;

		// shadow and border
		drawGradientDisc(canvas, c, c, r, r, Color.rgb(0x50, 0x50, 0x50), Color.rgb(0x20, 0x20, 0x20));
		// The three discs stack from the outside in, so each smaller disc leaves a ring of the one
		// below, at 0.935r and 0.92r.
		drawGradientDisc(canvas, c, c, r * 0.935f, r, Color.rgb(0x00, 0x00, 0x00), Color.rgb(0x80, 0x80, 0x80));

		// face
		drawGradientDisc(canvas, c, c, r * 0.92f, r, 0xFFFFFFFF, 0xFFFFFFFF);
		

		// face circles and labels
		final float radDot = r * 0.86f;
		// Hour dots use fsDot and minute dots use fsTick; fsDot is also the step for nudging
		// numerals.
		final float fsDot = r * 0.020f;
		final float fsTick  = r * 0.007f;
		final float radLabel = r * 0.72f;

		// Dial dots and numerals share the dial colour and this text size.
		paint.setTextSize(r / 4.8f);
		paint.setColor(Appanalogclock.getInstance().getSettings().getDialColor());
		for(int i = 0; i < 60; i++) {
			// Each of the 60 steps is 6 degrees; i 15 gives 90 degrees, the 3 o'clock dot.
			final float ang = (6 * i) * (float)(Math.PI / 180);
			canvas.drawCircle(
				pointX(ang, radDot, c, c),
				pointY(ang, radDot, c, c),
				(i % 5 == 0) ? fsDot : fsTick,
				paint
			);
			if(i % 5 == 0) {
				// Every fifth dot gets a numeral, i/5 from 0 to 11, with 0 shown as 12 at the top.
				Integer num = i / 5;
				if(num == 0) {
					num = 12;
				}
				float x = pointX(ang, radLabel, c, c);
				float y = pointY(ang, radLabel, c, c);
				// Numerals near the 3 and 9 sides are shifted sideways by one or two dot radii to
				// tune spacing against the dots; other numerals stay where the angle puts them.
				if (num == 10) {
					x = x + 2*fsDot;
				} else if (num == 9) {
					x = x - 2*fsDot;
				} else if (num == 8) {
					x = x - 1*fsDot;
				} else if (num == 4 || num == 2) {
					x = x + 1*fsDot;
				} else if (num == 3){
					x= x + 2*fsDot;
				}
				
				
				
				// ascent is negative, so subtracting half of (ascent + descent/2) moves the
				// baseline down and centres the glyphs near y.
				canvas.drawText(
					num.toString(),
					x, y - (paint.ascent() + paint.descent() / 2)/2,
					paint
				);
				
				
			}
		}

		//for label 
		paint.setColor(Appanalogclock.getInstance().getSettings().getLabelColor());
		// The label is drawn centred 0.35r above the centre, in its own colour.
		paint.setTextSize(r / 9.0f);
		canvas.drawText(
				Appanalogclock.getInstance().getSettings().getLabel(),
				c,
				c - r*0.35f,
				paint
				);

		/***************************************** Button *******************************************************/
		paint.setColor(Color.BLACK);
		paint.setTextSize(r / 13.0f);
		// The date number box spans 0.42r to 0.6r right of centre and sits just around the centre
		// line.
		RectF rectF = new RectF(c + r*0.42f, c - r*0.085f, c + r*0.6f, c + r*0.095f);
		
		// The gradient runs from light grey at the box top to white at the centre line, and MIRROR
		// repeats it beyond that span.
		Shader mShader = new LinearGradient(
	            0, rectF.top, 0, c,
	            Color.rgb(0xF5, 0xF5, 0xF5),
	            Color.rgb(0xFF, 0xFF, 0xFF),
	            Shader.TileMode.MIRROR
	          );
		// The shader overrides this colour for the fills, but the STROKE outlines use the colour
		// at alpha 0xC0.
		paint.setColor(Appanalogclock.getInstance().getSettings().getDateColor());
		paint.setAlpha(0xC0);
		
		 if(Appanalogclock.getInstance().getSettings().isDate()){ 
			 paint.setShader(mShader);
			 paint.setStyle(Paint.Style.FILL);  
			 canvas.drawRect(rectF, paint); 
			 // The shader must be cleared, or the outline would be painted with the gradient too.
			 paint.setShader(null);  /*No Shader if  using previous shader*/
			 paint.setStrokeWidth(fsTick);  
			 paint.setStyle(Paint.Style.STROKE);  
			 paint.setStrokeWidth(fsTick);   
			 canvas.drawRect(rectF, paint);  
		}
		
		 
		// box for the day name
		 if(Appanalogclock.getInstance().getSettings().isDate()){
		     rectF = new RectF(
		    		 c + r*0.17f, c - r*0.085f, c + r*0.42f, c + r*0.095f);
		 
			 paint.setShader(mShader);
			 paint.setStyle(Paint.Style.FILL);
			 canvas.drawRect(rectF, paint); 
			 paint.setShader(null);
			 
			 paint.setStrokeWidth(fsTick);
			 paint.setStyle(Paint.Style.STROKE);
			 paint.setStrokeWidth(fsTick);
			 canvas.drawRect(rectF, paint);
		 }
		 
		// box for the month
		 if(Appanalogclock.getInstance().getSettings().isDate()){
			 rectF = new RectF(
		    		 c - r*0.35f, c - r*0.085f, c - r*0.65f, c + r*0.095f);
			
			 paint.setShader(mShader);
			 paint.setStyle(Paint.Style.FILL);
			 canvas.drawRect(rectF, paint); 
			 paint.setShader(null);
			 paint.setStrokeWidth(fsTick);
			 paint.setStyle(Paint.Style.STROKE);
			 paint.setStrokeWidth(fsTick);
			 canvas.drawRect(rectF, paint);
		 }
		
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			
			 // One Calendar read feeds the date, the digital time and the hands, so all agree on
			 // the same instant.
			 final Calendar cali = Calendar.getInstance();
	
			 if(Appanalogclock.getInstance().getSettings().isDate()){
			 	SimpleDateFormat   sdf= new SimpleDateFormat("dd",Locale.ENGLISH);
				paint.setTextSize(r / 7.0f);
				canvas.drawText(sdf.format(cali.getTime()),
						c + r/2,  c - (paint.ascent() + paint.descent() / 2)/2, paint);
			 }

			
			 if(Appanalogclock.getInstance().getSettings().isDate()){
				 SimpleDateFormat dayFormat=new SimpleDateFormat("EE",Locale.ENGLISH);
	    	     String day=dayFormat.format(cali.getTime()).toUpperCase();
	    	    
	    	     // Formats are in English and upper case; a day longer than three letters is cut
	    	     // to three.
	    	     if(day.length()>3) {day =day.substring(0,3);} //if day is sunday then only sun will show
	    	     
	    	     // Names shorter than three letters get the larger size r/10 instead of r/12.
	    	     if(day.length()<3) {
	    	    	 paint.setTextSize(r / 10.0f);
	    	     }else{
	    	    	 paint.setTextSize(r / 12.0f);
	    	     }
				
	    		 	
	    		 	canvas.drawText(day, c + r*0.3f, 
							c - (paint.ascent() + paint.descent() / 2)/2, paint);
			 }
			
			// for month 
			 if(Appanalogclock.getInstance().getSettings().isDate()){
				 SimpleDateFormat monthFormat=new SimpleDateFormat("MMM",Locale.ENGLISH);
				 
		    	 String month=monthFormat.format(cali.getTime()).toUpperCase();
		    	    
		    	if(month.length()>3) {month =month.substring(0,3);}
		    	     
		    	 if(month.length()<3) {
		    	    	 paint.setTextSize(r / 10.0f);
		    	 }else{
		    	    	 paint.setTextSize(r / 12.0f);
		    	 }
					
		    		
		    		canvas.drawText(monthFormat.format(cali.getTime()).toUpperCase(), c - r*0.5f, 
								c - (paint.ascent() + paint.descent() / 2)/2, paint);
			 }
			 
			 //for Digital clock
			paint.setColor(Appanalogclock.getInstance().getSettings().getDigitalClockColor());
			
			 if(Appanalogclock.getInstance().getSettings().isDigitalClock()){
				// The 12- or 24-hour choice follows the device's system setting.
				boolean is24Hr = DateFormat.is24HourFormat(ctx);
				 
				SimpleDateFormat timeFormat = is24Hr ?  new SimpleDateFormat("HH:mm",Locale.ENGLISH):new SimpleDateFormat("hh:mm",Locale.ENGLISH);
				
				String dateTime= timeFormat.format(cali.getTime());
				
				paint.setTextAlign(Paint.Align.CENTER);		
				
				paint.setTextSize(r / 7.0f);
				
				canvas.drawText(dateTime, c, c + r*0.40f, paint);	
				
				if (!is24Hr) {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("a",
							Locale.ENGLISH);

					String amPM = simpleDateFormat.format(cali.getTime());

					// If the marker text is longer than two characters, it is replaced by AM or PM
					// based on HOUR_OF_DAY before noon.
					if (amPM.length() > 2) {
						if (cali.get((Calendar.HOUR_OF_DAY)) < 12) amPM = "AM";
						else    amPM="PM";
					}
					
					
					// The width is measured at the time's r/7 size before the text shrinks, so the
					// marker starts just past the time's right edge (centre plus half its width).
					float lentext = paint.measureText(dateTime);
					
					paint.setTextSize(r / 13.0f);
					paint.setTextAlign(Paint.Align.LEFT);
					
					canvas.drawText(amPM, c + lentext/2, c + r*0.355f,paint);
				}
			}

		 
			 
		// The shadow is set only now, so only the hands and centre cap get it, not the face or
		// text.
		paint.setShadowLayer(r * 0.01f, r * 0.01f, r * 0.01f, Color.argb(64, 0, 0, 0));
		
		// hands - could avert into another canvas and re-use it until setTime() is called.
		final float farHour = r * 0.5f;
		final float farMinute = r * 0.75f;
		final float widthHour = r * 0.07f;
		final float widthMinute = r * 0.055f;

		final float hour = cali.get(Calendar.HOUR_OF_DAY);
		// HOUR_OF_DAY 13 to 23 becomes 1 to 11; 0 and 12 both point to the top.
		final float hourTime = hour > 12.0f ? hour - 12.0f : hour;
		final float minute = cali.get(Calendar.MINUTE);

		// hour
		paint.setColor(Appanalogclock.getInstance().getSettings().getMinuteHand());
		// Minutes move the hour hand between hours; at 3:30 the angle is 360 × 3.5 / 12 = 105
		// degrees.
		final float hourAngle = 360.0f * (hourTime + (minute / 60.0f)) / 12.0f * ((float)Math.PI / 180.0f);
		final float xHour = pointX(hourAngle, farHour, c, c);
		final float yHour = pointY(hourAngle, farHour, c, c);
		paint.setStrokeWidth(widthHour);
		// The hour hand uses the minute-hand colour setting, and each hand is a round-capped line
		// from its tip to the centre.
		canvas.drawLine(xHour, yHour, c, c, paint);

		// minute
		final float minuteAngle = (6.0f * minute) * ((float)Math.PI / 180.0f);
		final float xMinute = pointX(minuteAngle, farMinute, c, c);
		final float yMinute = pointY(minuteAngle, farMinute, c, c);
		paint.setStrokeWidth(widthMinute);
		canvas.drawLine(xMinute, yMinute, c, c, paint);

		// center
		
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		canvas.drawCircle(c, c, r / 20, paint);
		
	}


	
	/**
	 * Uses the canvas centre and takes size only for lengths and widths, so the canvas need not
	 * match the face bitmap.
	 */
	public static void drawSecondHand(final Canvas canvas, final int size) {
		/* Second Hand    */
		final Calendar   cali = Calendar.getInstance();
		// size / 2 is integer division, as in drawClockFace.
		final float r = size / 2;
		final float widthSecondHand = r * 0.02f;
		final float widthSecondTail = r * 0.035f;
		final float farSecondHand = r * 0.8f;
		final float farSecondTail = r * 0.3f;
		// The offsets are the canvas centre, and all points below are relative to it.
		final float offsetX = canvas.getWidth() / 2;
		final float offsetY = canvas.getHeight() / 2;

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setShadowLayer(r * 0.01f, r * 0.01f, r * 0.01f, Color.argb(64, 0, 0, 0));

		// second hand
		paint.setColor(Appanalogclock.getInstance().getSettings().getSecondaryColor());
		final float second = cali.get(Calendar.SECOND);
		final float secondAngle = (6 * second) * (float)(Math.PI / 180);
		final float xSecond = pointX(secondAngle, farSecondHand, offsetX, offsetY);
		final float ySecond = pointY(secondAngle, farSecondHand, offsetX, offsetY);
		paint.setStrokeWidth(widthSecondHand);
		canvas.drawLine(
				xSecond, ySecond,
				offsetX, offsetY,
				paint
				);
		
		
		
		// second hand tail
		final float secondTail = secondAngle + (float)Math.PI;
		// The tail points the opposite way, adding π; at second 15 the tip is at 3 o'clock and the
		// tail toward 9, 0.3r long.
		final float xSecondTail = pointX(secondTail, farSecondTail, offsetX, offsetY);
		final float ySecondTail = pointY(secondTail, farSecondTail, offsetX, offsetY);
		paint.setStrokeWidth(widthSecondTail);
		canvas.drawLine(xSecondTail, ySecondTail, offsetX, offsetY, paint);

		// center
		paint.clearShadowLayer();
		// Integer division; size 300 gives a cap radius of 5.
		canvas.drawCircle(offsetX, offsetY, size / 2 / 30, paint);
	}
	
	

	/**
	 * Fills a circle of radius rad1 with a diagonal gradient from c1 at the top-left to c2 at the
	 * bottom-right of a square of half-side rad2. Keeping rad2 at r spreads the gradient over the
	 * full face even for smaller discs.
	 */
	private static void drawGradientDisc(Canvas canvas, int centerX, int centerY, float rad1, float rad2, int c1, int c2) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);

		// create the circle
		paint.setColor(Color.BLACK);
		// The opaque black disc goes first, so any transparency in c1 or c2 shows black rather
		// than the layer below.
		canvas.drawCircle(centerX, centerY, rad1, paint);

		// create a shader for the second circle
		LinearGradient grad = new LinearGradient(
			centerX - rad2,
			centerY - rad2,
			centerX + rad2,
			centerY + rad2,
			c1,
			c2,
			Shader.TileMode.CLAMP
		);
		// CLAMP holds the end colours beyond the gradient's corners.
		paint.setShader(grad);

		// second circle (with gradient)
		canvas.drawCircle(centerX, centerY, rad1, paint);
	}

	/**
	 * Draws a bitmap/sprite into a canvas, using simple centering, 
	 * so the resulting drawing is centered on the canvas
	 * 
	 * @param canvas
	 * @param bitmap
	 */
	public static void drawBitmapCentered(final Canvas canvas, final Bitmap bitmap) {

		// The height is used for both sides, so the bitmap is treated as square from its top-left
		// corner.
		final int cx = bitmap.getHeight();
		// Example: a 400-wide canvas and a 300 bitmap give offset 50, while a bitmap larger than
		// the canvas gets a negative offset and is clipped evenly on both sides.
		final int offsetX = (canvas.getWidth() - cx) / 2;
		final int offsetY = (canvas.getHeight() - cx) / 2;
		final Paint paint = new Paint();
				paint.setAntiAlias(true);
		
		final Rect src = new Rect(0, 0, cx, cx);
		final Rect dst = new Rect(offsetX, offsetY, 
				cx + offsetX,
				cx + offsetY);
		canvas.drawBitmap(bitmap, src, dst, paint); 
	}
	
	
}
