/*
 * Stand-in for the Google Mobile Ads SDK's load error: this build has no ad network.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    public String getMessage() {
        return "No ad network in this build";
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
