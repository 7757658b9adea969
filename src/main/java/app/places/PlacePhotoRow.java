package app.places;

import com.google.android.gms.common.data.DataHolder;

import placesapi.PhotoMetadata;

/**
 * Photo metadata view over one row of a DataHolder, at row index i.
 */
public final class PlacePhotoRow extends PlaceDataRow implements PhotoMetadata {
    public PlacePhotoRow(DataHolder dataHolder, int i) {
        super(dataHolder, i);
        getString("photo_fife_url");
    }
}
