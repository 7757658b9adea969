/*
 * Stand-in for the Places SDK's PlacePhotoMetadata, which no registry serves: the metadata of a
 * place's photo. app.places' photo row implements it.
 */
package com.google.android.gms.location.places;

public interface PlacePhotoMetadata {
}
