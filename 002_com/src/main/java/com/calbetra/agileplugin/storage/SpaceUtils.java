/*
 * Measures free storage on the file system that holds a path which may not exist yet. It walks up
 * to the nearest existing ancestor and queries StatFs there. ensureSpace logs the available and
 * the requested bytes and measures again when space is short. It returns nothing and logs any
 * exception instead of throwing.
 */
package com.calbetra.agileplugin.storage;

import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class SpaceUtils {

    public static void ensureSpace(long apply, String filePath) {
        try {
            String path = findExistingPath(filePath);
            long space = getAvailableSpace(path);
            Log.e("APlugin", "available space: " + space + ", apply space: " + apply);
            if (space < apply) {
                path = findExistingPath(filePath);
                space = getAvailableSpace(path);
            }
        } catch (Exception e) {
            Log.e("APlugin", "apply space fail: ", e);
        }
    }

    // Walks up to the nearest existing ancestor of the path
    private static String findExistingPath(String filePath) {
        String path = null;
        File file = new File(filePath);
        // Example: for /data/x/plugins/p/2.apk where only /data/x exists, the loop stops at
        // /data/x; if no ancestor exists, null is returned and StatFs then throws into the catch.
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        if (file != null) {
            path = file.getAbsolutePath();
        }
        return path;
    }

    public static long getAvailableSpace(String filePath) {
        StatFs statFs = new StatFs(filePath);
        long space;
        // Before API 18 the block-count methods are used, e.g. 4096-byte blocks × 1000 free =
        // 4,096,000 bytes. Their product is computed in long, and getFreeBlocks also counts blocks
        // reserved for root, unlike getAvailableBytes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getFreeBlocks();
            space = blockSize * blocks;
        } else {
            space = statFs.getAvailableBytes();
        }
        return space;
    }
}
