/*
 * Stand-in for the Places SDK's Place, which no registry serves: a picked place's position and name.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    private final LatLng latLng;
    private final CharSequence name;

    public Place(LatLng latLng, CharSequence name) {
        this.latLng = latLng;
        this.name = name;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public CharSequence getName() {
        return name;
    }
}
