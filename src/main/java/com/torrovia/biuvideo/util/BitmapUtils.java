/*
 * Writes a Bitmap to a file, choosing lossless PNG when high quality is asked for and JPEG at
 * quality 80 otherwise. It reports success as a boolean.
 */
package com.torrovia.biuvideo.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    private static final String TAG = BitmapUtils.class.getSimpleName();

    public static boolean saveBitmap(Bitmap bp, File tempFile, boolean isHigh) {
        Logger.debug(TAG, "dana-----saveImage " + tempFile.getAbsolutePath() + "   is-high " + isHigh + "   FORMAT " + (isHigh ? "PNG" : "JPEG"));
        FileOutputStream tos = null;
        try {
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            // Opening the stream truncates any existing file, so a previous image at the same path
            // is replaced.
            tos = new FileOutputStream(tempFile);
            final Bitmap.CompressFormat compressFormat = isHigh ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // Returns what compress reports; a flush or close that throws in finally replaces it
            // with false.
            return bp.compress(compressFormat,
                    isHigh ? 100 : 80, tos);
        } catch (IOException e) {
            // An IOException from creating or opening the file leads to the trailing return false.
            e.printStackTrace();
            Logger.error(TAG, "----saveImage failed 1 " + e.getMessage());
        } finally {
            if (tos != null) {
                try {
                    tos.flush();
                    tos.close();
                } catch (IOException e) {
                    Logger.error(TAG, "----saveImage failed 2" + e.getMessage());
                    return false;
                }
            }
        }
        return false;
    }
}
