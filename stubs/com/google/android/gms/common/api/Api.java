package com.google.android.gms.common.api;

/**
 * Stand-in for a Play services API token (not served here), added to a client by its builder.
 */
public class Api {
}
