package com.google.android.gms.common;

/**
 * Stand-in for Play services' connection result (not served here). The in-process stand-in
 * client never fails, so no result is ever made.
 */
public class ConnectionResult {
}
