package com.google.android.gms.wearable;

/**
 * Stand-in for a Wear data layer message event (Play services are not served here); a() is its
 * path.
 */
public class j {

    private final String path;

    j(String path) {
        this.path = path;
    }

    public String a() {
        return path;
    }
}
