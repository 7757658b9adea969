package app.places;

import com.google.android.gms.common.data.DataHolder;

import com.google.android.gms.common.data.DataBufferRef;

/**
 * Common base for place rows. It adds nothing beyond DataBufferRef and only passes the holder and row
 * index through.
 */
public class PlaceDataRow extends DataBufferRef {
    public PlaceDataRow(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }
}
