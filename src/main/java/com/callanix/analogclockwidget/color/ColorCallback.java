package com.callanix.analogclockwidget.color;

/**
 * Notified with the newly chosen color value.
 */
public interface ColorCallback {

    /**
     * @param color the new color value
     */
    void onColorChanged(int color);
}
