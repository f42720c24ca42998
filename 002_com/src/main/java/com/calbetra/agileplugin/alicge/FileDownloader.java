/*
 * Checks the arguments and hands the download to the shared HTTP client with a
 * FileDownloadCallback, which writes the body to disk.
 */
package com.calbetra.agileplugin.alicge;

import android.text.TextUtils;

final class FileDownloader implements Downloader {

    @Override
    public void download(String url, String filePath, String fileName, Callback callback) {
        // The url, path and name must all be non-empty and a client must exist; otherwise the
        // caller gets an IllegalArgumentException through onError rather than a throw.
        if (!TextUtils.isEmpty(url) && HttpUtils.getClient() != null && !TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileName)) {
            try {
                // A null body map makes this a plain request, and exceptions thrown synchronously
                // by request are also routed to onError.
                HttpUtils.getClient().request(url, null, new FileDownloadCallback(this, filePath, fileName, callback));
            } catch (Exception e) {
                callback.onError(e);
            }
        } else {
            callback.onError(new IllegalArgumentException("empty url, path or name, or no http client"));
        }
    }
}
