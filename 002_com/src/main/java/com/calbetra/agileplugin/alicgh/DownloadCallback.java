/*
 * Turns an asynchronous Downloader callback into the wake-up for a DownloadTask waiting on a
 * shared lock. On completion it checks that the file exists and, when the plugin info has an MD5,
 * that the file's digest matches. Any failure is stored on the task as error code -106. Both paths
 * then mark the task finished and notify the waiter.
 */
package com.calbetra.agileplugin.alicgh;

import android.text.TextUtils;

import com.calbetra.agileplugin.download.Downloader;
import com.calbetra.agileplugin.exception.AgilePluginException;

import java.io.File;

class DownloadCallback implements Downloader.Callback {

    final DownloadTask task;
    final Object lock;

    DownloadCallback(DownloadTask task, Object lock){
        this.task = task;
        this.lock = lock;
    }


    @Override
    public void onComplete(File downloadFile) {
        String md5 = task.pluginInfo.md5;

        // A null or empty md5 skips the digest check, so only existence is checked.
        if (downloadFile == null || !downloadFile.exists()
                || (!TextUtils.isEmpty(md5) &&
                !md5.equals(Md5Utils.md5File(downloadFile)))) {
            task.error = new AgilePluginException(-106, "download file: "
                    + task.url + " fail.");
        }

        synchronized (lock) {
            task.finished = true;
            lock.notifyAll();
        }
    }

    @Override
    public void onError(Exception e) {
        task.error = new AgilePluginException(-106, e);
        task.finished = true;

        synchronized (lock) {
            task.finished = true;
            lock.notifyAll();
        }
    }
}
