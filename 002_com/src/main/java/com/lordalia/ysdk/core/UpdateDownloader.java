/*
 * Downloads a file on a background thread, resuming a partial download where possible.
 * downloadFile first looks for an earlier ".part" of the same url, then asks for the remaining
 * bytes with a Range header. It sizes the target from the server's answer, writes or appends the
 * body, and renames the part only when its length equals the total. The result, or any exception,
 * goes to the DownloadCallback from that background thread.
 */
package com.lordalia.ysdk.core;

import android.content.Context;

import com.lordalia.ysdk.utils.LOG;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Downloads a plugin into dir as "&lt;url's last segment&gt;_&lt;size&gt;_&lt;url hash&gt;.part", resuming
 * such a file where one is left, and renames it without ".part" when it is complete.
 */
public class UpdateDownloader {
    private static final String TAG = "UpdateDownloader";
    /**
     * Made lazily on the first getInstance() call and then reused, sharing one OkHttpClient.
     */
    private static UpdateDownloader instance;

    private final OkHttpClient client = new OkHttpClient();

    public interface DownloadCallback {
        void onComplete(File file);

        void onError(Throwable e);
    }

    private UpdateDownloader() {
        // Both the connect and the read time out after 30 seconds; a stall fails the download with
        // an exception sent to onError.
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public static UpdateDownloader getInstance() {
        if (instance == null) {
            instance = new UpdateDownloader();
        }
        return instance;
    }

    /**
     * Returns at once; onComplete or onError runs on the new thread named TAG, not on the caller's
     * thread.
     */
    public void download(final String url, Context context, final File dir, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onComplete(downloadFile(url, dir));
                } catch (Exception e) {
                    callback.onError(e);
                }
            }
        }, TAG).start();
    }

    private File downloadFile(String url, File dir) throws IOException {
        dir.mkdirs();
        // The text after the last '/', e.g. "plugin.apk" for ".../v2/plugin.apk"; the whole url if
        // there is no '/'.
        String segment = url.substring(url.lastIndexOf('/') + 1);
        // Hex of String.hashCode, so different urls with the same last segment keep separate parts
        // (barring hash collisions).
        String hash = Integer.toHexString(url.hashCode());
        File part = null;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Matches a part of this url whatever size is in its name; if several match, the
                // last one listed is used.
                if (file.getName().startsWith(segment + "_") && file.getName().endsWith("_" + hash + ".part")) {
                    part = file;
                }
            }
        }
        long offset = part == null ? 0 : part.length();
        // Asks for the raw bytes, so byte counts, Range offsets and the final length check all
        // refer to the same unencoded file.
        Request.Builder builder = new Request.Builder().url(url).addHeader("Accept-Encoding", "identity");
        if (offset > 0) {
            builder.addHeader("Range", "bytes=" + offset + "-");
        }
        Response response = client.newCall(builder.build()).execute();
        long total;
        // 206 means the range was honoured: "bytes 100-999/1000" gives total 1000, and the body
        // holds bytes 100 to 999.
        if (response.code() == 206) {
            String range = response.header("Content-Range");
            total = Long.parseLong(range.substring(range.lastIndexOf('/') + 1));
        } else if (response.code() == 200) {
            offset = 0;
            total = response.body().contentLength();
        } else {
            response.body().close();
            throw new IOException("download failed: " + response.code());
        }
        LOG.i(TAG, "download " + url + " from " + offset + " of " + total);
        // The total is part of the name, so a part left from a file of another size is not resumed
        // into this one.
        File target = new File(dir, segment + "_" + total + "_" + hash);
        File newPart = new File(dir, target.getName() + ".part");
        // Removes the old part when the new name differs, e.g. after the server's file size
        // changed.
        if (part != null && !part.equals(newPart)) {
            part.delete();
        }
        try (InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(newPart, offset > 0)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        // A short body or a failed rename throws, and the part stays on disk for the next call to
        // resume.
        if (newPart.length() != total || !newPart.renameTo(target)) {
            throw new IOException("download incomplete: " + newPart.length() + " of " + total);
        }
        return target;
    }
}
