/*
 * Keeps the clock's settings in the app's private SharedPreferences file, named after the package,
 * with a typed getter and setter for each key. Every setter uses the one editor created in the
 * constructor and calls apply, so the change is visible in memory at once and written to disk in
 * the background. toJson packs part of the settings into a JSON string, and applyMessage stores
 * such a string back through the setters. Size, background color, rate and the donated flag are
 * left out of it.
 */
package com.callanix.analogclockwidget.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class AppPreferences {

    /**
     * The key strings also serve as field names in toJson and applyMessage. Renaming one changes
     * both the message format and the stored setting, and values saved under the old name are no
     * longer read.
     */
    final private String digitalClockColorKey = "DigitalClockColor";
    final private String dateColorKey = "DateColor";
    final private String labelColorKey = "Labelcolor";
    final private String dialColorKey = "Dialcolor";
    final private String sizeKey = "Size";
    final private String wearSizeKey = "Wearsize";
    final private String backgroundColorKey = "Backgroundcolor";
    final private String secondaryColorKey = "Secondarycolor";
    final private String secondHandKey = "Secondhand";
    final private String minuteHandKey = "Minutehand";
    final private String labelKey = "Label";
    final private String digitalClockKey = "Digitalclock";
    final private String fontStyleKey = "Fontstyle";
    final private String dateKey = "Date";
    final private String rateKey = "rate";
    final private String donatedKey = "isDoneted";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        // The file name is the package name, so every AppPreferences instance in the app reads and
        // writes the same file.
        this.preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Sharing one editor works because each apply commits everything put on it so far.
        this.editor = this.preferences.edit();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }


    public void setSize(int size) {
        this.editor.putInt(this.sizeKey, size);
        this.editor.apply();
    }

    /**
     * The Boolean is unboxed for putBoolean, so a null argument throws NullPointerException; the
     * same holds for setDigitalClock, setDate and setDonated.
     */
    public void setSecondHand(Boolean isSecondHand) {
        this.editor.putBoolean(this.secondHandKey, isSecondHand);
        this.editor.apply();
    }

    public void setLabel(String label) {
        this.editor.putString(this.labelKey, label);
        this.editor.apply();
    }

    /**
     * Returns 100 when no size has been stored; getWearSize uses the same default.
     */
    public int getSize() {
        return this.preferences.getInt(this.sizeKey, 100);
    }


    public void setWearSize(int size) {
        this.editor.putInt(this.wearSizeKey, size);
        this.editor.apply();
    }

    public void setDigitalClock(Boolean isDigitalClock) {
        this.editor.putBoolean(this.digitalClockKey, isDigitalClock);
        this.editor.apply();
    }

    public void setRate(String rate) {
        this.editor.putString(this.rateKey, rate);
        this.editor.apply();
    }

    public int getWearSize() {
        return this.preferences.getInt(this.wearSizeKey, 100);
    }

    public void setBackgroundColor(int color) {
        this.editor.putInt(this.backgroundColorKey, color);
        this.editor.apply();
    }

    public void setDate(Boolean isDate) {
        this.editor.putBoolean(this.dateKey, isDate);
        this.editor.apply();
    }

    public int getBackgroundColor() {
        return this.preferences.getInt(this.backgroundColorKey, 0xFFFAFAFA);
    }

    public void setSecondaryColor(int color) {
        this.editor.putInt(this.secondaryColorKey, color);
        this.editor.apply();
    }

    public void setDonated(Boolean isDonated) {
        this.editor.putBoolean(this.donatedKey, isDonated);
        this.editor.apply();
    }

    public int getSecondaryColor() {
        return this.preferences.getInt(this.secondaryColorKey, 0xFFDD191D);
    }


    public void setMinuteHand(int color) {
        this.editor.putInt(this.minuteHandKey, color);
        this.editor.apply();
    }

    public int getMinuteHand() {
        return this.preferences.getInt(this.minuteHandKey, 0xFF263238);
    }

    public void setDigitalClockColor(int color) {
        this.editor.putInt(this.digitalClockColorKey, color);
        this.editor.apply();
    }

    public int getDigitalClockColor() {
        return this.preferences.getInt(this.digitalClockColorKey, 0xFF263238);
    }


    public void setDateColor(int color) {
        this.editor.putInt(this.dateColorKey, color);
        this.editor.apply();
    }

    public int getDateColor() {
        return this.preferences.getInt(this.dateColorKey, 0xFF263238);
    }


    public void setLabelColor(int color) {
        this.editor.putInt(this.labelColorKey, color);
        this.editor.apply();
    }


    public int getLabelColor() {
        return this.preferences.getInt(this.labelColorKey, 0XFF263238);
    }

    public void setDialColor(int color) {
        this.editor.putInt(this.dialColorKey, color);
        this.editor.apply();
    }

    public int getDialColor() {
        return this.preferences.getInt(this.dialColorKey, 0XFF263238);
    }


    public void setFontStyle(int style) {
        this.editor.putInt(this.fontStyleKey, style);
        this.editor.apply();
    }

    /**
     * Defaults to true when never set, as do isDigitalClock and isDate; isDonated defaults to
     * false.
     */
    public boolean isSecondHand() {
        return this.preferences.getBoolean(this.secondHandKey, true);
    }

    public String getLabel() {
        return this.preferences.getString(this.labelKey, "Notiflex");
    }


    public boolean isDigitalClock() {
        return this.preferences.getBoolean(this.digitalClockKey, true);
    }

    public int getFontStyle() {
        return this.preferences.getInt(this.fontStyleKey, 1);
    }

    public boolean isDate() {
        return this.preferences.getBoolean(this.dateKey, true);
    }

    public String getRate() {
        return this.preferences.getString(this.rateKey, "");
    }

    public boolean isDonated() {
        return this.preferences.getBoolean(this.donatedKey, false);
    }

    /**
     * Every value comes from its getter, so a setting that was never stored is exported as its
     * default: an unset wear size goes out as 100.
     */
    public String toJson()
    {
        JSONObject object = new JSONObject();

        try {


            object.put(wearSizeKey,this.getWearSize());
            object.put(dialColorKey,this.getDialColor());
            object.put(secondHandKey,this.isSecondHand());
            object.put(secondaryColorKey,this.getSecondaryColor());
            object.put(minuteHandKey,this.getMinuteHand());
            object.put(labelKey,this.getLabel());
            object.put(labelColorKey,this.getLabelColor());
            object.put(digitalClockKey,this.isDigitalClock());
            object.put(digitalClockColorKey,this.getDigitalClockColor());
            object.put(dateKey,this.isDate());
            object.put(dateColorKey,this.getDateColor());
            object.put(fontStyleKey,this.getFontStyle());
        } catch (Exception e) {
            // If an exception occurs, the fields put so far stay in the object, and a partial JSON
            // string is still returned.
            e.printStackTrace();
        }
        return object.toString();
    }


    /**
     * The inverse of toJson: stores each field of the JSON snapshot through its setter. If a
     * field is missing or of the wrong type, the fields stored before it stay stored.
     */
    public void applyMessage(String message)
    {
        try {
            // A message that is not valid JSON throws here, before any setter runs, so nothing is
            // stored.
            JSONObject object = new JSONObject(message);
            // Each setter calls apply itself, so the fields are written one by one and not as a
            // single batch.
            this.setWearSize(object.getInt(wearSizeKey));
            this.setDialColor(object.getInt(dialColorKey));
            this.setSecondHand(object.getBoolean(secondHandKey));
            this.setSecondaryColor(object.getInt(secondaryColorKey));
            this.setMinuteHand(object.getInt(minuteHandKey));
            this.setLabel(object.getString(labelKey));
            this.setLabelColor(object.getInt(labelColorKey));
            this.setDigitalClock(object.getBoolean(digitalClockKey));
            this.setDigitalClockColor(object.getInt(digitalClockColorKey));
            this.setDate(object.getBoolean(dateKey));
            this.setDateColor(object.getInt(dateColorKey));
            this.setFontStyle(object.getInt(fontStyleKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
