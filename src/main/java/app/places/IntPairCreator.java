/*
 * Rebuilds a zzb from a Parcel in SafeParcelable format. createFromParcel reads the object header
 * to find where the object ends and consumes tagged fields up to that point. newArray supplies
 * typed arrays for the Parcelable framework.
 */
package app.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.internal.zzb;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the parcel position just past this object, and the loop stops there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field1 = 0;
        int field2 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Field order in the parcel does not matter, and a repeated id overwrites the earlier
            // value. Absent ids leave their int at 0, and unknown ids are skipped by length.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    field1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    field2 = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws unless the read position equals end after the loop.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzb(field1, field2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzb[size];
    }
}
