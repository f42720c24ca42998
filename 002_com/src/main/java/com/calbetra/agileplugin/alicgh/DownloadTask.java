/*
 * Makes a callback-driven download blocking: call() starts the download into the directory and
 * file name taken from filePath, then waits on a private lock until DownloadCallback sets
 * finished. It returns the stored error, or null on success.
 */
package com.calbetra.agileplugin.alicgh;

import com.calbetra.agileplugin.download.DownloadManager;
import com.calbetra.agileplugin.entity.PluginInfo;

import java.io.File;
import java.util.concurrent.Callable;

class DownloadTask implements Callable<Exception> {

    Exception error = null;
    String url;
    private String filePath;
    boolean finished;
    final PluginInfo pluginInfo;

    DownloadTask(PluginInfo pluginInfo, String url, String path, LoadedApkTask loadedApkTask) {
        this.pluginInfo = pluginInfo;
        this.url = url;
        this.filePath = path;
    }

    @Override
    public Exception call() throws InterruptedException {
        File downloadFile = new File(filePath);
        Object lock = new Object();
        DownloadManager.getInstance().download(
                url, downloadFile.getParent(), downloadFile.getName(),
                new DownloadCallback(this, lock));


        synchronized (lock) {
            // Rechecking finished in a loop returns at once if the callback already ran, and it
            // also survives spurious wake-ups.
            while (!finished) {
                lock.wait();
            }
        }
        return error;
    }
}
