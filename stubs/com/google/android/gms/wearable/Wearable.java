package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for the Wear data layer's entry point (Play services are not served here): l is the
 * API to add to a client, c the message API, d the node API, all in one process.
 */
public class Wearable {

    public static final Api l = new Api();
    public static final MessageApi c = new MessageApi();
    public static final NodeApi d = new NodeApi();
}
