/*
 * Rebuilds a zzau from a Parcel in SafeParcelable format that holds up to four strings and two
 * ints. It walks the tagged fields between the object header and its end position. It then passes
 * the values to zzau in id order 1 to 4, then 6 and 7.
 */
package app.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.internal.zzau;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PlaceCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Strings absent from the parcel stay null, and absent ints stay 0.
        String field1 = null;
        String field2 = null;
        String field3 = null;
        String field4 = null;
        int field6 = 0;
        int field7 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Id 5 has no case; like any unknown id it is skipped by its length, so parcels that
            // carry it still parse. Field order does not matter, and a later duplicate wins.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    field1 = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    field2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 7:
                    field7 = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws unless the read position equals end after the loop.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzau(field1, field2, field3, field4, field6, field7);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed as zzau, so arrays created by the framework hold these objects.
        return new zzau[size];
    }
}
