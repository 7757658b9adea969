package app.places;

import com.google.android.gms.common.data.DataHolder;

import com.google.android.gms.location.places.PlacePhotoMetadata;

/**
 * Photo metadata view over one row of a DataHolder, at the given row index.
 */
public final class PlacePhotoRow extends PlaceDataRow implements PlacePhotoMetadata {
    public PlacePhotoRow(DataHolder dataHolder, int row) {
        super(dataHolder, row);
        getString("photo_fife_url");
    }
}
