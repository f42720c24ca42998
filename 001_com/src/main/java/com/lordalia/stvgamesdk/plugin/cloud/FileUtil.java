/*
 * Decodes base64 text and writes the bytes to a file, reporting failure as false instead of
 * throwing.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.util.Base64;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Writes the decoded base64 text to dir/fileName, creating dir; append adds to the file.
     *
     * @return false when the text does not decode or the file can't be written
     */
    public static boolean base64ToFile(String dir, String base64, String fileName, boolean append) {
        File file = new File(dir, fileName);
        try {
            // Decoding comes before any directory or file is touched, so bad base64
            // (IllegalArgumentException, caught below) leaves the disk unchanged.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            file.getParentFile().mkdirs();
            // With append false the file is truncated and rewritten, and try-with-resources closes
            // the stream even when the write fails.
            try (FileOutputStream out = new FileOutputStream(file, append)) {
                out.write(bytes);
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            LOG.e("FileUtil", "write " + file + ": " + e);
            return false;
        }
    }
}
