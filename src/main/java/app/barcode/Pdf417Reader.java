/*
 * Finds PDF417 barcodes in a binary image and decodes them into ZXing results. Both public decode
 * methods route through decodeAll. It asks the ZXing detector for candidate corner sets and runs
 * the scanning decoder on each, using codeword-width bounds from minSpread and maxSpread. It then
 * attaches the error-correction level and any extra PDF417 metadata. The class has no fields
 * except a shared static empty array, so reset has nothing to clear.
 */
package app.barcode;

import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;

import com.google.zxing.pdf417.detector.PDF417DetectorResult;
import com.google.zxing.pdf417.detector.Detector;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.DecoderResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode PDF417 codes in an image.
 */
public final class Pdf417Reader implements Reader {
    /**
     * Zero-length array given to toArray: an empty list returns this shared instance, while a
     * non-empty one gets a new array of the right size.
     */
    private static final Result[] EMPTY_RESULTS = new Result[0];

    @Override
    public Result decode(BinaryBitmap image) 
            throws NotFoundException, ChecksumException, FormatException {
        // Delegates with no hints.
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) 
            throws NotFoundException, ChecksumException, FormatException {
        // multiple=false asks the detector for a single barcode, and only the first result is
        // returned.
        Result[] results = decodeAll(image, hints, false);
        // An empty array from decodeAll is turned into NotFoundException instead of being
        // returned.
        if (results.length == 0 || results[0] == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        return results[0];
    }

    @Override
    public void reset() {
        // Nothing to reset
    }

    /**
     * Each decoded barcode becomes one Result carrying its text, raw bytes, all eight corner
     * points and the PDF_417 format. A ChecksumException or FormatException from any one barcode
     * ends the whole call, so no partial array comes back.
     */
    private static Result[] decodeAll(BinaryBitmap image, 
            Map<DecodeHintType, ?> hints, boolean multiple) 
            throws NotFoundException, ChecksumException, FormatException {
        List<Result> results = new ArrayList<>();
        
        // Detection can throw NotFoundException itself; on success getPoints holds one eight-point
        // array per candidate, and all candidates share the bit matrix from getBits.
        PDF417DetectorResult detectorResult = 
                Detector.detect(image, hints, multiple);
        
        for (ResultPoint[] points : detectorResult.getPoints()) {
            // Points 4 to 7 are passed as the top-left, bottom-left, top-right and bottom-right
            // image bounds, and the two spreads bound the codeword width in pixels.
            DecoderResult decoderResult = PDF417ScanningDecoder.decode(
                    detectorResult.getBits(),
                    points[4], points[5], points[6], points[7],
                    minSpread(points), maxSpread(points));
            
            Result result = new Result(
                    decoderResult.getText(), 
                    decoderResult.getRawBytes(), 
                    points, 
                    BarcodeFormat.PDF_417);
            
            // The error-correction level is stored on every result; the extra PDF417 metadata is
            // stored only when the decoder supplied it.
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, 
                    decoderResult.getECLevel());
            
            PDF417ResultMetadata pdf417ResultMetadata = 
                    (PDF417ResultMetadata) decoderResult.getOther();
            
            if (pdf417ResultMetadata != null) {
                result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, 
                        pdf417ResultMetadata);
            }
            results.add(result);
        }
        
        return results.toArray(EMPTY_RESULTS);
    }

    /**
     * Lower bound on codeword width, as the smallest of four horizontal corner-pair distances. The
     * 6–2 and 7–3 distances are scaled by 17/18 because a PDF417 codeword is 17 modules wide and
     * the right-side pattern 18, so a 36-pixel distance counts as 34.
     */
    private static int minSpread(ResultPoint[] points) {
        return Math.min(
                Math.min(
                        safeDistance(points[0], points[4]),
                        safeDistance(points[6], points[2]) * 17 / 18),
                Math.min(
                        safeDistance(points[1], points[5]),
                        safeDistance(points[7], points[3]) * 17 / 18));
    }

    /**
     * Upper-bound counterpart of minSpread: it uses the same pairs and the same 17/18 scaling but
     * takes the largest value.
     */
    private static int maxSpread(ResultPoint[] points) {
        return Math.max(
                Math.max(
                        pixelDistance(points[0], points[4]),
                        pixelDistance(points[6], points[2]) * 17 / 18),
                Math.max(
                        pixelDistance(points[1], points[5]),
                        pixelDistance(points[7], points[3]) * 17 / 18));
    }

    /**
     * Measures only the horizontal gap, truncated to int; a missing point yields Integer.MAX_VALUE
     * instead of a distance.
     */
    private static int safeDistance(ResultPoint a, ResultPoint b) {
        if (a == null || b == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.abs(a.getX() - b.getX());
    }

    /**
     * Same measurement as safeDistance, but a missing point yields 0, so Math.max in maxSpread is
     * decided by the other pairs.
     */
    private static int pixelDistance(ResultPoint a, ResultPoint b) {
        if (a == null || b == null) {
            return 0;
        }
        return (int) Math.abs(a.getX() - b.getX());
    }
}
