/*
 * Stand-in for an internal value class of the Places SDK, which no registry serves: a pair of
 * ints as read from a parcel.
 */
package com.google.android.gms.location.places.internal;

public final class zzb {
    public final int first, second;

    public zzb(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
