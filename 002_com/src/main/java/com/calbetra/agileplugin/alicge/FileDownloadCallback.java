/*
 * Receives the HTTP response for a file download and copies its body, 1 KB at a time, into
 * fileName under dirPath. Any failure to write deletes the partial file and goes to onError.
 * onSuccess is called only when the whole copy finished without an exception, and only after both
 * streams are closed. A null response or a transport failure reported by the client is turned into
 * a Downloader.Callback onError as well.
 */
package com.calbetra.agileplugin.alicge;

import android.util.Log;

import com.alibaba.cloudgame.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class FileDownloadCallback implements HttpClient.ResponseCallback {

    final String fileName;
    final String dirPath;
    final Downloader.Callback callback;
    final FileDownloader downloader;

    FileDownloadCallback(FileDownloader downloader, String path, String name, Downloader.Callback callback) {
        this.downloader = downloader;
        this.dirPath = path;
        this.fileName = name;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse httpResponse) {
        if (httpResponse != null) {
            int len = httpResponse.getLength();
            File dir = new File(dirPath);
            // Missing parent directories are created first; the mkdirs result is not checked, so a
            // directory that cannot be created surfaces as an exception from the FileOutputStream
            // below.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            final long totalLength = len;
            byte[] buf = new byte[1024];
            int length;
            int progress = 0;

            InputStream is = null;
            FileOutputStream os = null;

            try {
                is = httpResponse.getInputStream();
                // An existing file with the same name is truncated and overwritten.
                os = new FileOutputStream(file);
                while ((length = is.read(buf)) != -1) {
                    os.write(buf, 0, length);
                    progress = progress + length;

                    // Download progress in percent; it is not reported anywhere
                    final long percent = (progress * 100L / totalLength);
                }
                os.flush();

            } catch (Exception e) {
                // On any failure the partial file is deleted and file is set to null, which stops
                // the success branch after the finally block from running.
                Log.e(HttpUtils.TAG, "onFinished error!", e);
                file.delete();
                callback.onError(e);
                file = null;
            } finally {
                // Both streams are closed on every path, before onSuccess, so the callback
                // receives a complete, closed file.
                IoUtils.close(is);
                IoUtils.close(os);
            }
            if (file != null) {
                callback.onSuccess(file);
            }
        } else {
            Log.e(HttpUtils.TAG, "onFinished response null!");
            callback.onError(new Exception("onFinished response null!"));
        }
    }

    @Override
    public void onError(Exception e) {
        Log.e(HttpUtils.TAG, "onError: ", e);
        callback.onError(e);
    }
}
