/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves and which is not rebuilt here:
 * it loads no ad and says so through the callbacks.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
