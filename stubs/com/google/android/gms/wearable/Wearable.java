package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for the Wear data layer's entry point (Play services are not served here): API is the
 * API to add to a client, MessageApi the message API, NodeApi the node API, all in one process.
 */
public class Wearable {

    public static final Api API = new Api();
    public static final MessageApi MessageApi = new MessageApi();
    public static final NodeApi NodeApi = new NodeApi();
}
