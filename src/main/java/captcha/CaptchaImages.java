/*
 * Renders a barcode for the given text with ZXing and places it on a 500 by 300 white bitmap, with
 * the text drawn underneath as a caption. Each public renderer follows the same path: it encodes
 * the text to a BitMatrix, converts the matrix row by row into a black and white bitmap, and draws
 * that bitmap horizontally centred at a fixed top offset. It then sizes the paint through
 * applyScaledTextSize and draws the caption. The split renderers blank parts of the lower barcode
 * rows and draw fixed-length slices of the text at fixed x positions, while the others centre the
 * whole string, some only below a length limit.
 */
package captcha;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Stateless holder of static renderers; there are no fields, so each call works only with the
 * Paint, Canvas and Bitmap objects it creates itself.
 */
public class CaptchaImages {

    /**
     * Draws text one character at a time, starting at x and moving right by each glyph's width
     * plus a fixed gap, and returns the total distance moved. The gap is the width of a space
     * scaled by spaceFactor, so with a 10 px space and a factor of 0.9 each character adds 9 px
     * after its own width.
     */
    private static int drawSpacedText(Canvas canvas, String text, float x, float y, Paint paint, float spaceFactor) {
        final Rect letterRect = new Rect();
        final int spacing = Math.round(paint.measureText(" ") * spaceFactor);
        int totalAdvance = 0;
        for (int i = 0; i < text.length(); i++) {
            // Draw this character at the current offset.
            if (canvas != null) {
                // With a null canvas the loop still runs its measurements, so a caller can get the
                // width of the run without drawing anything.
                canvas.drawText(String.valueOf(text.charAt(i)), x, y, paint);
            }

            // Width of this character.
            final int currentCharWidth;
            // Spaces are measured by their advance width because the glyph bounds of a space are
            // empty, which would give a width of zero and collapse the gap.
            if (text.charAt(i) == ' ') {
                currentCharWidth = Math.round(paint.measureText(String.valueOf(text.charAt(i))));
            } else {
                // Other characters use their tight ink bounds, which leave out side bearings, so
                // the step between letters is the inked width plus spacing rather than the font's
                // advance.
                paint.getTextBounds(text, i, i + 1, letterRect);
                currentCharWidth = letterRect.width();
            }
            final int advance = currentCharWidth + spacing;

            // Advance the horizontal offset.
            x += advance;
            // The total includes the gap after the last character, so it is one spacing wider than
            // the inked run.
            totalAdvance += advance;
        }
        return totalAdvance;
    }

    /**
     * Draws the barcode centred and adds the caption only when the text has at most 28 characters;
     * longer text gets the barcode alone. Returns null when one of the caught exceptions is
     * raised, while a WriterException from encoding reaches the caller.
     */
    public static Bitmap renderTextDefault(String textToDraw, BarcodeFormat barcodeFormat) throws WriterException {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // Requests a 400 by 150 matrix with no hints; everything below is built from the
            // dimensions of the returned matrix, not from the requested ones.
            BitMatrix bitMatrix = writer.encode(textToDraw, barcodeFormat, 400, 150, null);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                // Row-major index: with a width of 400, pixel (3, 2) lands at 2 * 400 + 3 = 803,
                // which matches the stride of width passed to setPixels.
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bm.setPixels(pixels, 0, width, 0, 0, width, height);

            // Every renderer uses the same fixed 500 by 300 output; eraseColor gives it the white
            // background that shows around and behind the barcode.
            Bitmap outputBitmap = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
            outputBitmap.eraseColor(Color.WHITE);

            Canvas canvas = new Canvas(outputBitmap);
            // Integer division centres the barcode horizontally: a 400-wide matrix gives (500 -
            // 400) / 2 = 50.
            int centerX = (500 - bm.getWidth()) / 2;
            int centerY = 70; // top padding
            canvas.drawBitmap(bm, centerX, centerY, null);

            // Apenas desenha o texto se tiver no máximo 28 caracteres
            if (textToDraw.length() <= 28) {
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // On the 500 by 300 canvas the scale is about 1.549, so the base size of 18
                // becomes roughly 27.9 px.
                applyScaledTextSize(textPaint, canvas, 18f);

                // drawText takes y as the baseline, so the glyphs rise above it; with a 150-tall
                // matrix the baseline is 70 + 150 + 30 = 250.
                int textY = centerY + bm.getHeight() + 30; // 30px gap below barcode
                Rect textBounds = new Rect();
                textPaint.getTextBounds(textToDraw, 0, textToDraw.length(), textBounds);
                // Centres by ink width: a caption whose bounds are 300 px wide starts at x = (500
                // - 300) / 2 = 100.
                int textX = (500 - textBounds.width()) / 2;
                canvas.drawText(textToDraw, textX, textY, textPaint);
            }

            return outputBitmap;
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException e) {
            // The three caught types cover content that encode rejects for the format and
            // out-of-range string indexes; all of them map to null, so callers have to check the
            // result.
            return null;
        }
    }

    /**
     * Same layout as renderTextDefault, but the caption limit is 30 characters instead of 28.
     */
    public static Bitmap renderTextShort(String textToDraw, BarcodeFormat barcodeFormat) throws WriterException {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(textToDraw, barcodeFormat, 400, 150, null);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bm.setPixels(pixels, 0, width, 0, 0, width, height);

            Bitmap outputBitmap = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
            outputBitmap.eraseColor(Color.WHITE);

            Canvas canvas = new Canvas(outputBitmap);
            int centerX = (500 - bm.getWidth()) / 2;
            int centerY = 70; // top padding
            canvas.drawBitmap(bm, centerX, centerY, null);

            // Apenas desenha o texto se tiver no máximo 30 caracteres
            if (textToDraw.length() <= 30) {
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                applyScaledTextSize(textPaint, canvas, 18f);

                int textY = centerY + bm.getHeight() + 30; // 30px gap below barcode
                Rect textBounds = new Rect();
                textPaint.getTextBounds(textToDraw, 0, textToDraw.length(), textBounds);
                int textX = (500 - textBounds.width()) / 2;
                canvas.drawText(textToDraw, textX, textY, textPaint);
            }

            return outputBitmap;
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Same layout, but the caption is always drawn, whatever its length; a caption wider than 500
     * px gives a negative textX and extends past both edges of the bitmap.
     */
    public static Bitmap renderTextFullLength(String textToDraw, BarcodeFormat barcodeFormat) throws WriterException {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(textToDraw, barcodeFormat, 400, 150, null);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bm.setPixels(pixels, 0, width, 0, 0, width, height);

            Bitmap outputBitmap = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
            outputBitmap.eraseColor(Color.WHITE);

            Canvas canvas = new Canvas(outputBitmap);
            int centerX = (500 - bm.getWidth()) / 2;
            int centerY = 70; // top padding
            canvas.drawBitmap(bm, centerX, centerY, null);

            // Desenha o texto sempre
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            applyScaledTextSize(textPaint, canvas, 18f);

            int textY = centerY + bm.getHeight() + 30; // 30px gap below barcode
            Rect textBounds = new Rect();
            textPaint.getTextBounds(textToDraw, 0, textToDraw.length(), textBounds);
            int textX = (500 - textBounds.width()) / 2;
            canvas.drawText(textToDraw, textX, textY, textPaint);

            return outputBitmap;
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Same as renderTextShort except that the base text size is 19 instead of 18, which is about
     * 29.4 px after scaling.
     */
    public static Bitmap renderTextLargeFont(String textToDraw, BarcodeFormat barcodeFormat) throws WriterException {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(textToDraw, barcodeFormat, 400, 150, null);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bm.setPixels(pixels, 0, width, 0, 0, width, height);

            Bitmap outputBitmap = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
            outputBitmap.eraseColor(Color.WHITE);

            Canvas canvas = new Canvas(outputBitmap);
            int centerX = (500 - bm.getWidth()) / 2;
            int centerY = 70; // top padding
            canvas.drawBitmap(bm, centerX, centerY, null);

            // Apenas desenha o texto se tiver no máximo 30 caracteres
            if (textToDraw.length() <= 30) {
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                applyScaledTextSize(textPaint, canvas, 19f);

                int textY = centerY + bm.getHeight() + 30; // 30px gap below barcode
                Rect textBounds = new Rect();
                textPaint.getTextBounds(textToDraw, 0, textToDraw.length(), textBounds);
                int textX = (500 - textBounds.width()) / 2;
                canvas.drawText(textToDraw, textX, textY, textPaint);
            }

            return outputBitmap;
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Encodes into a 250-wide matrix, blanks three column ranges in the rows below 130, and draws
     * the first eight characters as two groups of four at fixed x positions. Text shorter than
     * eight characters makes substring throw, so null is returned; characters after the eighth are
     * encoded but not drawn.
     */
    public static Bitmap renderTextSplitFourEight(String textToDraw, BarcodeFormat barcodeFormat) throws WriterException {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(textToDraw, barcodeFormat, 250, 150, null);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // Rows 0 to 130 are copied whole. Below that, only columns under 35, 119 to
                    // 129 and above 213 are copied, and the rest stay 0, which is fully
                    // transparent.
                    if (y <= 130) pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    else if (x < 35) pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    else if (118 < x && x < 130) pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    else if (x > 213) pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bm.setPixels(pixels, 0, width, 0, 0, width, height);

            Bitmap outputBitmap = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
            outputBitmap.eraseColor(Color.WHITE);

            Canvas canvas = new Canvas(outputBitmap);
            int centerX = (500 - bm.getWidth()) / 2;
            int centerY = 80; // top padding
            // Drawn with a null paint, so the transparent pixels left by the mask keep the white
            // background of the output visible as blank bands.
            canvas.drawBitmap(bm, centerX, centerY, null);

            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // A base size of 22 scales to about 34.1 px.
            applyScaledTextSize(textPaint, canvas, 22f);

            // With a 150-tall matrix the baseline is 80 + 150 + 14 = 244.
            int textY = centerY + bm.getHeight() + 14; // 14px gap below barcode
            
            // Desenha a primeira parte (4 caracteres)
            String firstPart = textToDraw.substring(0, 4);
            // These x positions are absolute on the output and do not follow centerX, so a matrix
            // of another width moves the barcode but not the text.
            canvas.drawText(firstPart, 164, textY, textPaint);
            
            // Desenha a segunda parte (os 4 caracteres seguintes)
            String secondPart = textToDraw.substring(4, 8);
            canvas.drawText(secondPart, 259f, textY, textPaint);

            return outputBitmap;
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Encodes into a 350-wide matrix, blanks the lower-row columns 43 to 168 and 180 to 305, and
     * draws characters 0, 1 to 6 and 7 to 12 at three fixed x positions. The text needs at least
     * 13 characters, or substring throws and null is returned.
     */
    public static Bitmap renderTextSplitSixSegments(String textToDraw, BarcodeFormat barcodeFormat) throws WriterException {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(textToDraw, barcodeFormat, 350, 150, null);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    if (y <= 130) pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    else if (x < 43) pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    else if (168 < x && x < 180) pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    else if (x > 305) pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bm.setPixels(pixels, 0, width, 0, 0, width, height);

            Bitmap outputBitmap = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
            outputBitmap.eraseColor(Color.WHITE);

            Canvas canvas = new Canvas(outputBitmap);
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            applyScaledTextSize(textPaint, canvas, 22f);

            // This value is computed before the barcode is drawn, but it depends only on the
            // barcode height, so it equals centerY + height + 12.
            int textY = bm.getHeight() + 80 + 12; // 80px top padding + 12px gap below barcode

            int centerX = (500 - bm.getWidth()) / 2;
            int centerY = 80; // top padding
            canvas.drawBitmap(bm, centerX, centerY, null);

            // Separate text with specific X coordinates
            String firstPart = textToDraw.substring(0, 1);
            canvas.drawText(firstPart, 84, textY, textPaint);
            
            String secondPart = textToDraw.substring(1, 7);
            canvas.drawText(secondPart, 124, textY, textPaint);
            
            String thirdPart = textToDraw.substring(7, 13);
            canvas.drawText(thirdPart, 261f, textY, textPaint);

            return outputBitmap;
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Encodes into a 430-wide matrix and keeps only rows 0 to 130. The caption is split into five
     * slices of 1, 2, 5, 5 and 1 characters, so the text must have at least 14 characters, or null
     * is returned.
     */
    public static Bitmap renderTextSplitFiveSegments(String textToDraw, BarcodeFormat barcodeFormat) throws WriterException {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(textToDraw, barcodeFormat, 430, 150, null);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // Unlike the other split renderers, this mask has no column exceptions, so
                    // every pixel below row 130 is transparent and no bars continue under the cut.
                    if (y <= 130) pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bm.setPixels(pixels, 0, width, 0, 0, width, height);

            Bitmap outputBitmap = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
            outputBitmap.eraseColor(Color.WHITE);
            
            Canvas canvas = new Canvas(outputBitmap);
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // A base size of 19 scales to about 29.4 px.
            applyScaledTextSize(textPaint, canvas, 19f);

            int textY = bm.getHeight() + 80 + 10; // 80px top padding + 10px gap below barcode

            int centerX = (500 - bm.getWidth()) / 2;
            int centerY = 80; // top padding
            canvas.drawBitmap(bm, centerX, centerY, null);

            // Vai dividir em 5 partes respectivamente com os X inicias: 
            // 120 149 189 278 367
            String firstPart = textToDraw.substring(0, 1);
            canvas.drawText(firstPart, 120, textY, textPaint);
            
            String secondPart = textToDraw.substring(1, 3);
            canvas.drawText(secondPart, 149, textY, textPaint);
            
            String thirdPart = textToDraw.substring(3, 8);
            canvas.drawText(thirdPart, 189f, textY, textPaint);

            String fourthPart = textToDraw.substring(8, 13);
            canvas.drawText(fourthPart, 278f, textY, textPaint);

            String fifthPart = textToDraw.substring(13, 14);
            canvas.drawText(fifthPart, 367f, textY, textPaint);

            return outputBitmap;
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Encodes into a 350-wide matrix, blanks the lower-row columns 65 to 168 and 180 to 285, and
     * draws slices of 1, 5, 5 and 1 characters taken from the first 12. Shorter text makes
     * substring throw, so null is returned.
     */
    public static Bitmap renderTextSplitFourSegments(String textToDraw, BarcodeFormat barcodeFormat) throws WriterException {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(textToDraw, barcodeFormat, 350, 150, null);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // Only columns 169 to 179 are kept between the two blanked ranges, leaving an
                    // 11-column strip of bars running to the bottom.
                    if (y <= 130) pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    else if (x < 65) pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    else if (168 < x && x < 180) pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    else if (x > 285) pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bm.setPixels(pixels, 0, width, 0, 0, width, height);

            Bitmap outputBitmap = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
            outputBitmap.eraseColor(Color.WHITE);

            Canvas canvas = new Canvas(outputBitmap);
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            applyScaledTextSize(textPaint, canvas, 22f);

            int textY = bm.getHeight() + 80 + 13; // 80px top padding + 13px gap below barcode
            
            int centerX = (500 - bm.getWidth()) / 2;
            int centerY = 80; // top padding
            canvas.drawBitmap(bm, centerX, centerY, null);

            // Vai dividir em 4 partes respectivamente com os X inicias: 
            // 83 144 260 396
            String firstPart = textToDraw.substring(0, 1);
            canvas.drawText(firstPart, 83, textY, textPaint);
            
            String secondPart = textToDraw.substring(1, 6);
            canvas.drawText(secondPart, 144, textY, textPaint);
            
            String thirdPart = textToDraw.substring(6, 11);
            canvas.drawText(thirdPart, 260f, textY, textPaint);

            String fourthPart = textToDraw.substring(11, 12);
            canvas.drawText(fourthPart, 396f, textY, textPaint);
            
            return outputBitmap;
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Encodes into a 250-wide matrix, blanks the lower-row columns 35 to 205, and draws the first
     * character, a spaced run of the next six, and then the eighth character. The text needs at
     * least eight characters.
     */
    public static Bitmap renderTextSplitWithSpacing(String textToDraw, BarcodeFormat barcodeFormat) throws WriterException {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(textToDraw, barcodeFormat, 250, 150, null);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    if (y <= 130) pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    else if (x < 35) pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    else if (x > 205) pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bm.setPixels(pixels, 0, width, 0, 0, width, height);

            Bitmap outputBitmap = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
            outputBitmap.eraseColor(Color.WHITE);

            Canvas canvas = new Canvas(outputBitmap);
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // A base size of 24 scales to about 37.2 px, the largest caption size among these
            // renderers.
            applyScaledTextSize(textPaint, canvas, 24f);

            int textY = bm.getHeight() + 80 + 15; // 80px top padding + 15px gap below barcode

            int centerX = (500 - bm.getWidth()) / 2;
            int centerY = 80; // top padding
            canvas.drawBitmap(bm, centerX, centerY, null);

            // Divide em 3 partes; apenas a do meio tem espaçamento entre caracteres
            String firstPart = textToDraw.substring(0, 1);
            // This character is drawn before letter spacing is set on the paint, so it gets no
            // extra spacing.
            canvas.drawText(firstPart, 122, textY, textPaint);
            
            // Para adicionar espaçamento entre caracteres:
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Usa letterSpacing (API 21+)
                textPaint.setLetterSpacing(0.14f);
                // setLetterSpacing works in ems, so 0.14 adds about 0.14 × 37.2 ≈ 5.2 px per
                // character; the setting stays on the paint, so the last character drawn next
                // carries it too.
                String secondPart = textToDraw.substring(1, 7);
                canvas.drawText(secondPart, 168, textY, textPaint);
                canvas.drawText(textToDraw.substring(7, 8), 355f, textY, textPaint);
            } else {
                // Para APIs menores, desenha um por um com espaçamento manual
                drawSpacedText(canvas, textToDraw.substring(1, 7), 170, textY, textPaint, 0.9f);
                // This character's x is fixed and does not use the width that drawSpacedText
                // returns, so changing the spacing factor does not move it.
                canvas.drawText(textToDraw.substring(7, 8), 357f, textY, textPaint);
            }

            return outputBitmap;
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Sets the paint size in proportion to the geometric mean of the canvas sides. A 250 by 250
     * canvas keeps the base size, and the 500 by 300 canvas used here multiplies it by
     * sqrt(150000) / 250 ≈ 1.549.
     */
    private static void applyScaledTextSize(Paint textPaint, Canvas canvas, float baseTextSizePx) {
        // Scale the text size by the square root of the canvas area, relative to a side length of 250.
        final double baseBitmapSideLength = 250.0;
        // The width times height product is an int; for this canvas it is 150000, far within
        // range.
        final double bitmapSideLength = Math.sqrt(canvas.getWidth() * canvas.getHeight());
        final float scale = (float) (bitmapSideLength / baseBitmapSideLength);
        textPaint.setTextSize(baseTextSizePx * scale);
    }

}
