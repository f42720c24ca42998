/*
 * Turns one download request's events into calls on a PluginDownloader.DownloadCallback. Cancel
 * and error events become onFailed with an ErrorResponseException; start and progress are only
 * logged, and pause is ignored. On completion it reads the helper's shared cachePath. If that is
 * empty, the file is returned where the downloader left it. Otherwise the file is first copied to
 * cacheDir/fileName. No callback is made when callback is null.
 */
package com.alibaba.cloudgame.plugin.alicga;

import android.text.TextUtils;

import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.plugin.network.ErrorResponseException;
import com.calbetra.agileplugin.download.PluginDownloader;
import com.taobao.downloader.inner.IEnLoaderListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class FileCopyListener implements IEnLoaderListener {
   final PluginDownloader.DownloadCallback callback;
   final String cacheDir;
   /**
    * Read at completion for its cachePath, which decides whether a copy is made.
    */
   final DownloaderHelper downloader;
   final String fileName;
   final String url;

   FileCopyListener(DownloaderHelper downloaderHelper, String url, PluginDownloader.DownloadCallback callback, String cacheDir, String fileName) {
      downloader = downloaderHelper;
      this.url = url;
      this.callback = callback;
      this.cacheDir = cacheDir;
      this.fileName = fileName;
   }

   public void onCanceled() {
      if (callback != null) {
         callback.onFailed(new ErrorResponseException(-55, "downloadCancel"));
      }
   }

   public void onCompleted(boolean succ, long totalSize, String filePath) {
      if (callback != null) {
         LogUtil.e("CGDownloaderHelper", "onCompleted:");
         if (TextUtils.isEmpty(downloader.cachePath)) {
            callback.onDownloaded(new File(filePath));
         } else {
            // Copy the downloaded file from the private cache to the requested location
            String saveFileName = cacheDir + File.separator + fileName;
            LogUtil.e("CGDownloaderHelper", "onCompleted:startcopy from:" + filePath + " to:" + saveFileName);
            FileInputStream in = null;
            FileOutputStream out = null;
            try {
               in = new FileInputStream(filePath);
               // FileOutputStream overwrites any existing file here. If cacheDir does not exist,
               // this throws and the failure path runs.
               out = new FileOutputStream(saveFileName);
               // Copies in 1024-byte chunks until read returns -1 at end of stream.
               byte[] buffer = new byte[1024];
               while (true) {
                  int n = in.read(buffer);
                  if (n <= 0) {
                     break;
                  }
                  out.write(buffer, 0, n);
               }
             } catch (Exception e) {
                LogUtil.e("CGDownloaderHelper", "copySdcardFile: toFile " + saveFileName + " ex  " + e.getMessage());
                // A failed copy leaves a missing or partial file, so it is reported as a failure.
                // The streams are still closed below.
                callback.onFailed(new ErrorResponseException(-1, "copyFail: " + e.getMessage()));
                return;
             } finally {
                // Close errors are only printed; they never turn a finished copy into a failure.
                if (in != null) {
                   try {
                      in.close();
                   } catch (IOException e) {
                      e.printStackTrace();
                   }
                }
                if (out != null) {
                   try {
                      out.close();
                    } catch (IOException e) {
                       e.printStackTrace();
                    }
                }
             }
             LogUtil.e("CGDownloaderHelper", "onCompleted:endcopy");
             // The caller gets the copy's path. The original stays in the private directory until
             // clearCache deletes it.
             callback.onDownloaded(new File(cacheDir + File.separator + fileName));
          }
      }
   }

   public void onError(int errorCode, String errorMsg) {
      if (callback != null) {
         callback.onFailed(new ErrorResponseException(errorCode, errorMsg));
      }
   }

   public void onPaused(boolean succ) {
   }

   public void onProgress(long currentSize, long totalSize) {
      // The percentage is computed in long before the int cast; for example, 512 of 2048 bytes
      // gives 51200 / 2048 = 25.
      LogUtil.e("CGDownloaderHelper", this.url + " onProgress = " + ((int) ((currentSize * 100) / totalSize)));
   }

   public void onStart() {
      LogUtil.e("CGDownloaderHelper", "onStart");
   }
}
