/*
 * A TextView that each constructor styles with the app's shared font in bold and with the text
 * color resource. applyStyle runs after the superclass constructor, so it replaces any typeface or
 * text color given in XML.
 */
package com.callanix.analogclockwidget.customecomponant;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.callanix.analogclockwidget.Appanalogclock;
import com.callanix.analogclockwidget.R;

public class ClockTextview extends TextView {

    /**
     * Stored for applyStyle, which needs it to resolve the color resource.
     */
    private Context context;
    public ClockTextview(Context context, AttributeSet attr, int defStyleAttr) {
        super(context,attr,defStyleAttr);
        this.context = context;
        applyStyle();
    }

    public ClockTextview(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        applyStyle();
    }

    public ClockTextview(Context context) {
        super(context);
        this.context = context;
        applyStyle();
    }

    public void applyStyle()
    {
        this.setTypeface(Appanalogclock.getInstance().getCandaraFont(),Typeface.BOLD);
        this.setTextColor(ContextCompat.getColor(context, R.color.text));
    }
}
