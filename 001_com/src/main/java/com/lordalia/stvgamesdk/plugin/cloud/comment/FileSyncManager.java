/*
 * Assembles a file sent in numbered base64 parts. Each part is decoded and written into the backup
 * folder under the file's name, and the last part moves the finished file to the path the caller's
 * ReceiveHandle chooses. Parts must come in order from index 0, since part 0 starts a new file and
 * each later part is appended. The partial file on disk is the only state kept between calls.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import com.lordalia.stvgamesdk.plugin.cloud.FileUtil;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.File;
import java.util.Map;

/**
 * Receives big files from the player in parts.
 */
public class FileSyncManager {
    private static final String TAG = "FileSyncManager";
    private static final FileSyncManager instance = new FileSyncManager();

    public interface ReceiveHandle {
        /**
         * Where the file of that name goes once all its parts are in.
         */
        String destFile(String name);
    }

    public static FileSyncManager getInstance() {
        return instance;
    }

    /**
     * One part: "name", "index" (from 0), "total" and "value" (base64). The parts are added up
     * in the backup folder; with the last one the file moves to its place.
     *
     * @return false when the part could not be written or the file not moved
     */
    public boolean receiveBase64File(Map<String, Object> part, ReceiveHandle handle) {
        String name = String.valueOf(part.get("name"));
        // The map values may be JSON numbers such as 2.0, so they are read through toInt.
        int index = toInt(part.get("index"));
        int total = toInt(part.get("total"));
        File dir = FileBackupHelper.getInstance().getBackupDir();
        // index > 0 appends and index 0 truncates, so a resent part 0 starts the file over. A null
        // value becomes the text "null", which does not decode to valid data and fails.
        if (!FileUtil.base64ToFile(dir.getPath(), String.valueOf(part.get("value")), name, index > 0)) {
            return false;
        }
        // With total 3, indexes 0 and 1 return here and index 2 moves the file. A total of 0 or 1,
        // or a missing total, treats the first part as the last.
        if (index + 1 < total) {
            return true;
        }
        File dest = new File(handle.destFile(name));
        dest.getParentFile().mkdirs();
        // Any file already at the destination is removed before the rename, so the result does not
        // depend on how renameTo treats an existing target.
        dest.delete();
        boolean moved = new File(dir, name).renameTo(dest);
        LOG.i(TAG, "received " + name + " in " + total + " parts -> " + dest + " " + moved);
        return moved;
    }

    /**
     * The game's file of that name, in the app's data folder.
     */
    public String getCloudFile(String name) {
        // The parent of getFilesDir is the app's data directory, so a name such as
        // shared_prefs/x.xml lands beside files, not inside it.
        return new File(BaseApplication.getApplicationByReflection().getFilesDir().getParentFile(), name).getPath();
    }

    private static int toInt(Object value) {
        try {
            // intValue truncates, so "2.7" gives 2. A missing value becomes "null", which throws
            // and gives 0.
            return Double.valueOf(String.valueOf(value)).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
