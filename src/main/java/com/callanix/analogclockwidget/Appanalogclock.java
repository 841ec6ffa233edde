/*
 * Application subclass that the system creates before any other component, which publishes itself
 * through a static instance and sets up shared state in onCreate. That state is one AppPreferences
 * object and five typefaces loaded from asset paths held in string resources. ClockPainter reads
 * the fonts and settings through getInstance, so those lookups depend on onCreate having run
 * first.
 */
package com.callanix.analogclockwidget;

import android.graphics.Typeface;
import android.support.multidex.MultiDexApplication;

import com.callanix.analogclockwidget.preferences.AppPreferences;

public class Appanalogclock extends MultiDexApplication {

	 
	/***************************************** Fonts ********************************************/
	Typeface digitalFont ;
	Typeface candaraFont;
	Typeface monumentFont;
	Typeface littleLordFont;
	Typeface loveLettersFont;
	/********************************************************************************************/

	/************************************** Settings  *******************************************/
	AppPreferences           settings;
	/********************************************************************************************/
	
	public static Appanalogclock instance;

	
	

	/**
	 * Returns the field set in onCreate, so it is null until the application has been created.
	 */
	public static synchronized  Appanalogclock getInstance(){
		return instance;
	}

	public AppPreferences getSettings() {
		return settings;
	}


	public Typeface getCandaraFont() {
		return candaraFont;
	}


	/**
	 * Returns the same AppPreferences object as getSettings.
	 */
	public AppPreferences getClockSettings() {
		return  settings;
	}

	
	public Typeface getDigitalFont() {
		return digitalFont;
	}
	
	

	public Typeface getLittleLordFont() {
		return littleLordFont;
	}


	public Typeface getLoveLettersFont() {
		return loveLettersFont;
	}


	public Typeface getMonumentFont() {
		return monumentFont;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the fonts load, so getInstance works as soon as settings exist.
		instance=this;
		
		settings=new AppPreferences(this);
	
		
		// Each asset path comes from a string resource rather than a literal, and every font is
		// loaded once here for reuse on each redraw.
		candaraFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfCandara));
		digitalFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfDigitaldreamSkew));
		littleLordFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfLittleLordFontleroy));
		loveLettersFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfLoveLetters));
		monumentFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfMonumentA));
	}
	

}
