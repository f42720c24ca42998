/*
 * Sets up the shared DLFactory download queue when constructed, then queues one request per
 * download call, each handled by its own FileCopyListener. Files are stored under the MD5 of the
 * URL in an app-private directory, and the listener copies them to the caller's directory and file
 * name. That directory is resolved on the first download and kept in cachePath; if it cannot be
 * resolved, the caller's directory is used directly. clearCache removes the directory through
 * deleteDir.
 */
package com.alibaba.cloudgame.plugin.alicga;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.cloudgame.base.utils.LogUtil;
import com.calbetra.agileplugin.download.PluginDownloader;
import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.QueueConfig;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.util.Md5Util;

import java.io.File;

public class DownloaderHelper {
    String cachePath;
    Context mContext;

    public DownloaderHelper(Context context) {
        // Queue setup runs only when a context and its application context exist; any Throwable
        // from it is printed and not rethrown.
        if (!(context == null || context.getApplicationContext() == null)) {
            try {
                DLFactory.getInstance().init(context, new QueueConfig.Build().setAllowStop(false).setAutoResumeLimitReq(true).setNetworkConnection(HttpNetConnection.class).setNetwork(Request.Network.MOBILE).setRetryPolicy(new DownloadRetryPolicy(this)).build());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        mContext = context;
    }

    /**
     * Deletes files and subdirectories recursively, then dir itself. It returns false if dir is
     * missing, is not a directory, a subdirectory fails to delete, or the final delete fails.
     */
    public static boolean deleteDir(String dir) {
        if (!dir.endsWith(File.separator)) {
            dir = new StringBuilder(dir).append(File.separator).toString();
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        File[] files = dirFile.listFiles();
        boolean flag = true;
        if (files != null) {
            flag = true;
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    String absolutePath = files[i].getAbsolutePath();
                    try {
                        File f = new File(absolutePath);
                        f.delete();
                        flag = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        flag = false;
                    }
                    if (!flag) {
                        break;
                    }
                } else if (files[i].isDirectory()) {
                    // A failed subdirectory stops the loop, so dir itself is not deleted.
                    flag = deleteDir(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
        }
        if (!flag) {
            LogUtil.e("CGDownloaderHelper", "删除目录失败！");
            return false;
        } else if (dirFile.delete()) {
            LogUtil.e("CGDownloaderHelper", "删除目录" + dir + "成功！");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns at once; the callback is invoked later by FileCopyListener when the queued request
     * finishes or fails.
     */
    public void download(String url, String resCacheDir, String fileName, PluginDownloader.DownloadCallback callback) {

        if (TextUtils.isEmpty(cachePath)) {
            String path = null;
            try {
                File fileDir = new File(mContext.getDir("acgdownload", Context.MODE_PRIVATE), "");
                if (!fileDir.exists()) {
                    fileDir.mkdir();
                }
                path = fileDir.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            cachePath = path;
        }

        // The same URL always maps to the same stored name, its MD5 followed by .apk.
        String localFile = Md5Util.computeMD5(url);
        Request request = new Request.Build().setUrl(url).setUseCache(false).setPriority(Request.Priority.IMMEDIATE).setName(localFile + ".apk").setCachePath(TextUtils.isEmpty(cachePath) ? resCacheDir : this.cachePath)
                    .setNetwork(Request.Network.MOBILE).setListener(new FileCopyListener(this, url, callback, resCacheDir, fileName)).build();
        DLFactory.getInstance().getRequestQueue().add(request);
    }

    /**
     * Does nothing until a download has resolved cachePath.
     */
    public void clearCache() {
        if (!TextUtils.isEmpty(cachePath)) {
          deleteDir(cachePath);
        } 
    }
}
