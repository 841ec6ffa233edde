package com.google.android.gms.wearable;

/**
 * Stand-in for a Wear data layer node (Play services are not served here); getId() is its id.
 */
public class Node {

    private final String id;

    Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
