/*
 * Gives the path of a cloud_backup folder in the application's cache directory, and can wipe and
 * recreate it.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

import java.io.File;

/**
 * The folder where files that come from the player in parts are put together (FileSyncManager)
 * before they take their place.
 */
public class FileBackupHelper {
    private static final FileBackupHelper instance = new FileBackupHelper();

    public static FileBackupHelper getInstance() {
        return instance;
    }

    /**
     * Empties what a previous run left half received.
     */
    public void init() {
        // Deletes everything in the folder, including a file still being assembled, so it belongs
        // before any parts arrive.
        File dir = getBackupDir();
        delete(dir);
        dir.mkdirs();
    }

    public File getBackupDir() {
        return new File(BaseApplication.getApplicationByReflection().getCacheDir(), "cloud_backup");
    }

    /**
     * Goes depth first because File.delete removes only empty directories. listFiles gives null
     * for a plain file or a missing path, which ends the recursion, and failed deletes are
     * ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
