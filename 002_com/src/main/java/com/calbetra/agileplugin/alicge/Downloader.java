/*
 * Contract for fetching a url into a named file under a directory; the result or the failure comes
 * back through a Callback.
 */
package com.calbetra.agileplugin.alicge;

import java.io.File;

public interface Downloader {
    void download(String url, String dirPath, String fileName, Callback callback);

    interface Callback {
        void onSuccess(File file);

        void onError(Exception exception);
    }
}
