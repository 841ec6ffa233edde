/*
 * Sets up the process-wide application object: onCreate publishes it through a static field,
 * builds one AppPreferences and loads five typefaces from assets. Each asset file name is read
 * from a string resource. The getters just return these fields, so they all return null until
 * onCreate has run.
 */
package com.callanix.analogclockwidget;

import android.graphics.Typeface;
import android.support.multidex.MultiDexApplication;

import com.callanix.analogclockwidget.preferences.AppPreferences;

public class AppanalogclockWear extends MultiDexApplication {

    public static AppanalogclockWear instance;
    AppPreferences settings;
    Typeface candaraTypeface;
    Typeface digitalDreamTypeface;
    Typeface littleLordTypeface;
    Typeface loveLettersTypeface;
    Typeface monumentTypeface;

    public static synchronized AppanalogclockWear getInstance() {
        return instance;
    }

    public AppPreferences getSettings() {
        return settings;
    }

    public Typeface getCandaraTypeface() {
        return candaraTypeface;
    }

    /**
     * Returns the same AppPreferences object as getSettings.
     */
    public AppPreferences getPreferences() {
        return settings;
    }

    public Typeface getDigitalDreamTypeface() {
        return digitalDreamTypeface;
    }

    public Typeface getLittleLordTypeface() {
        return littleLordTypeface;
    }

    public Typeface getLoveLettersTypeface() {
        return loveLettersTypeface;
    }

    public Typeface getMonumentTypeface() {
        return monumentTypeface;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is assigned before the preferences and fonts are built, so a getInstance caller
        // reached during the rest of onCreate sees null settings and typefaces.
        instance = this;
        settings = new AppPreferences(this);
        // Each font path comes from a string resource, so swapping a font file means changing that
        // resource, not this code.
        candaraTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfCandara));
        digitalDreamTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfDigitaldreamSkew));
        littleLordTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfLittleLordFontleroy));
        loveLettersTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfLoveLetters));
        monumentTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfMonumentA));
    }
}
