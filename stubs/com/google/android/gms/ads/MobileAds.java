package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' entry point (Play services ads are not served here).
 * Initialising does nothing: no ad network is reached.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
