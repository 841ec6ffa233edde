package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener (Play services ads are not served here): a() closed,
 * b() opened. The stand-in ads never call it back.
 */
public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
