/*
 * Stand-in for an internal value class of the Places SDK, which no registry serves: four strings
 * and two ints as read from a parcel.
 */
package com.google.android.gms.location.places.internal;

public final class zzau {
    public final String field1, field2, field3, field4;
    public final int field6, field7;

    public zzau(String field1, String field2, String field3, String field4, int field6, int field7) {
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field6 = field6;
        this.field7 = field7;
    }
}
