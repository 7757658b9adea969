package com.gallavik.freebarcodegenerator.Processing_Code;

import android.content.Context;
import android.util.AttributeSet;

import camera.BarcodeZoomController;

/**
 * The scanner view: the camera preview with its viewfinder, whose camera takes the zoom steps.
 */
public class DecoratedBarcodeView extends com.journeyapps.barcodescanner.DecoratedBarcodeView {
    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BarcodeZoomController.attach(this);
    }

    /** Stops decoding; the camera stays open until pause(). */
    public void stopScanning() {
        getBarcodeView().stopDecoding();
    }
}
