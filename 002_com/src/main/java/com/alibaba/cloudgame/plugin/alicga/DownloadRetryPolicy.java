/*
 * Supplies the download queue with fixed settings: a retry count of one and equal connect and read
 * timeouts; the helper argument is ignored.
 */
package com.alibaba.cloudgame.plugin.alicga;

import com.taobao.downloader.inner.IRetryPolicy;

class DownloadRetryPolicy implements IRetryPolicy {

   DownloadRetryPolicy(DownloaderHelper cgDownloaderHelper) {
   }

   public int getRetryCount() {
      return 1;
   }

   public int getConnectTimeout() {
      return 20000;
   }

   public int getReadTimeout() {
      return 20000;
   }
}
