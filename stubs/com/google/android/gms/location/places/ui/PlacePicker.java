/*
 * Stand-in for the Places SDK's place picker, a Google service that is not rebuilt here. build()
 * makes the intent that asks a picker for a place; getPlace() reads the place from the picker's
 * result (extras "latitude", "longitude" and "name").
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";

    public static Place getPlace(Intent data, Context context) {
        return new Place(new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)), data.getStringExtra("name"));
    }

    public static class IntentBuilder {
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE).setPackage("com.google.android.gms");
        }
    }
}
