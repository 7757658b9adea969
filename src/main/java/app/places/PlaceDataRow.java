package app.places;

import com.google.android.gms.common.data.DataHolder;

import data.DataRow;

/**
 * Common base for place rows. It adds nothing beyond DataRow and only passes the holder and row
 * index through.
 */
public class PlaceDataRow extends DataRow {
    public PlaceDataRow(DataHolder dataHolder, int i) {
        super(dataHolder, i);
    }
}
