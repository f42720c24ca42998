/*
 * Builds a QR code bitmap and can save it as a JPEG. The content is encoded by ZXing at the
 * highest error-correction level and copied cell by cell into an ARGB bitmap, with an optional
 * logo drawn over the centre. createQRImage relies on createQRBitmap and adds only the file write.
 * Both report failure by a null or false plus a log line rather than by throwing.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * Writes the QR code of content, width x height, with the logo (may be null) in its middle, to
     * filePath as a JPEG.
     *
     * @return false when the code or the file could not be made
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        // A null from createQRBitmap ends here with false before any file is opened. That null
        // comes from empty content, a non-positive size or an encoding failure.
        Bitmap bitmap = createQRBitmap(content, width, height, logo);
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            // try-with-resources closes the stream on both paths. Quality 100 is the highest JPEG
            // setting, and JPEG drops alpha, which the all-opaque pixels do not need.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LOG.e("QRCodeUtil", "write " + filePath + ": " + e);
            return false;
        }
    }

    /**
     * The QR code of content, width x height, with the logo (may be null) in its middle; null when
     * it could not be made.
     */
    public static Bitmap createQRBitmap(String content, int width, int height, Bitmap logo) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // The utf-8 hint lets non-ASCII content be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // The high level still reads with the logo covering the middle.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A margin of 1 keeps a one-module quiet zone instead of the writer's default of four.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            LOG.e("QRCodeUtil", "encode " + content + ": " + e);
            return null;
        }
        // The writer scales the matrix to exactly width × height, so each pixel reads one matrix
        // position in row-major order. For example, 300 × 300 needs 90,000 ints.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // The logo takes a fifth of the narrow side and is centred. For example, a 500 × 400
            // code gives size 80 and target (210,160)-(290,240).
            int size = Math.min(width, height) / 5;
            Rect target = new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
            // A null source rectangle draws the whole logo, scaled into the target.
            new Canvas(bitmap).drawBitmap(logo, null, target, null);
        }
        return bitmap;
    }
}
