package app.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.internal.zzb;

import safeparcel.ParcelReader;

/**
 * Rebuilds a zzb from two tagged int fields, ids 1 and 2. Missing fields default to 0.
 */
public final class IntPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        int field1 = 0;
        int field2 = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    field1 = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    field2 = ParcelReader.readInt(parcel, header);
                    break;
                // Unknown ids are skipped, so extra fields in the parcel do not break reading.
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Confirms the reader stopped exactly at the object's end offset.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzb(field1, field2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzb[i];
    }
}
