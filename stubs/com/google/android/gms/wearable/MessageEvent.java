package com.google.android.gms.wearable;

/**
 * Stand-in for a Wear data layer message event (Play services are not served here); getPath()
 * is its path.
 */
public class MessageEvent {

    private final String path;

    MessageEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
