package camera;

import java.lang.ref.WeakReference;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Sets the zoom step of the camera that the scanner view has open.
 */
public class BarcodeZoomController {
    private static WeakReference<DecoratedBarcodeView> scanner = new WeakReference<>(null);

    /** The scanner view whose camera the zoom steps go to. */
    public static void attach(DecoratedBarcodeView view) {
        scanner = new WeakReference<>(view);
    }

    /** Sets the zoom to the given step, an index into the camera's list of zoom ratios. */
    public static void setZoom(final int level) {
        DecoratedBarcodeView view = scanner.get();
        if (view == null) return;
        view.changeCameraParameters(parameters -> {
            if (parameters.isZoomSupported()) parameters.setZoom(Math.min(level, parameters.getMaxZoom()));
            return parameters;
        });
    }
}
