/*
 * Turns a string into a PDF417 bit matrix sized toward a requested width and height. encode checks
 * the format and reads optional hints into a fresh ZXing PDF417 encoder, plus margin and
 * error-correction values. encodeMatrix then builds the symbol, rotates it when the requested
 * orientation differs, and picks the largest whole-number scale that fits. toBitMatrix copies the
 * result into a BitMatrix with a margin on every side.
 */
package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Writer to generate PDF417 barcodes
 */
public final class Pdf417Writer implements Writer {

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
            Map<EncodeHintType, ?> hints) throws WriterException {
        // Any other format is rejected with IllegalArgumentException, not WriterException.
        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }

        // A new encoder is created on each call, so hint settings never carry over to later calls.
        PDF417 encoder = new PDF417();
        // Defaults used when the hints omit them: 30 cells of margin on each side and
        // error-correction level 2.
        int margin = 30;
        int errorCorrection = 2;
        
        // Hint values are read through toString, so each can be given as a String or as its typed
        // value. Parse failures surface as runtime exceptions, not as WriterException.
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                // Boolean.parseBoolean gives false for any text other than "true" in any letter
                // case.
                encoder.setCompact(Boolean.parseBoolean(
                    hints.get(EncodeHintType.PDF417_COMPACT).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                // The text must match a Compaction constant name exactly, or valueOf throws.
                encoder.setCompaction(Compaction.valueOf(
                    hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                // This hint must hold a Dimensions object, because it is cast rather than parsed.
                Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
                encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(),
                                    dimensions.getMaxRows(), dimensions.getMinRows());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                errorCorrection = Integer.parseInt(
                    hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                encoder.setEncoding(Charset.forName(
                    hints.get(EncodeHintType.CHARACTER_SET).toString()));
            }
        }

        return encodeMatrix(encoder, contents, errorCorrection, width, height, margin);
    }

    private static BitMatrix encodeMatrix(PDF417 encoder, String contents, 
            int errorCorrection, int width, int height, int margin) 
            throws WriterException {
        // Builds the codeword layout first; both scaled matrices below are read from this
        // encoder's barcode matrix.
        encoder.generateBarcodeLogic(contents, errorCorrection);

        final int aspectRatio = 4;
        // Each module becomes 1 cell wide and 4 cells tall; row length is the symbol width and the
        // row count is its height.
        byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, aspectRatio);
        boolean rotated = false;
        // Rotates when the requested box is portrait but the symbol is not, or the reverse. For
        // example, a 300×60 symbol for a 200×400 request becomes 60×300, and a square symbol
        // counts as not portrait.
        if ((height > width) != (originalScale[0].length < originalScale.length)) {
            originalScale = rotateMatrix(originalScale);
            rotated = true;
        }

        // Integer division floors, so the tighter axis decides. In a 900×200 request, a 300×60
        // symbol gets scale 3 and comes out 900×180. A symbol larger than the box gets 0 and falls
        // back to the 1× matrix. The margin is not counted here, so the output can exceed the
        // request by twice the margin.
        int scaleX = width / originalScale[0].length;
        int scaleY = height / originalScale.length;
        int scale = Math.min(scaleX, scaleY);

        if (scale > 1) {
            // Rebuilt from the encoder at the chosen scale rather than enlarged from
            // originalScale, then rotated again if needed so it keeps the orientation chosen
            // above.
            byte[][] scaledMatrix = encoder.getBarcodeMatrix()
                    .getScaledMatrix(scale, scale * aspectRatio);
            if (rotated) {
                scaledMatrix = rotateMatrix(scaledMatrix);
            }
            return toBitMatrix(scaledMatrix, margin);
        }
        return toBitMatrix(originalScale, margin);
    }

    /**
     * Input row 0 lands on the lowest non-margin output row, so rows are written bottom-up. Only
     * bytes equal to 1 set a cell; any other value leaves it unset.
     */
    private static BitMatrix toBitMatrix(byte[][] input, int margin) {
        // The output is the input plus the margin on both sides, so a 300×60 input with margin 30
        // gives 360×120.
        int matrixWidth = input[0].length + (margin * 2);
        int matrixHeight = input.length + (margin * 2);
        BitMatrix output = new BitMatrix(matrixWidth, matrixHeight);

        output.clear();
        for (int y = 0, yOutput = output.getHeight() - margin - 1; y < input.length; y++, yOutput--) {
            byte[] bytesY = input[y];
            for (int x = 0; x < input[0].length; x++) {
                if (bytesY[x] == 1) {
                    output.set(x + margin, yOutput);
                }
            }
        }
        return output;
    }

    /**
     * Turns the matrix a quarter turn clockwise: cell (row, column) moves to (column, rows−1−row),
     * so a 2×3 input becomes 3×2 with its top-left cell at the top right. The input must have at
     * least one row.
     */
    private static byte[][] rotateMatrix(byte[][] matrix) {
        byte[][] result = new byte[matrix[0].length][matrix.length];
        for (int row = 0; row < matrix.length; row++) {
            int newXpos = matrix.length - row - 1;
            for (int column = 0; column < matrix[0].length; column++) {
                result[column][newXpos] = matrix[row][column];
            }
        }
        return result;
    }
}
