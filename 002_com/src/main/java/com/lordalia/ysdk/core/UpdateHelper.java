/*
 * Checks a server for a newer plugin build, then either reuses a complete file already in the
 * app's files/sdk directory or starts a download, and reports the outcome through
 * UpdatePluginCallback. init chains RxJava observables on a new thread: checkNewVersion queries
 * the update endpoint and emits a decoded download URL, getRemoteFileLength asks for that file's
 * size, searchSuitableFile looks for a local file of that size and deletes stale partial files,
 * and nextAction either reports the local file or hands off to UpdateDownloader. Results return on
 * the main thread, where the subscriber dismisses the loading dialog and calls the callback. Steps
 * share state through the fields updateInfo, url and downloadSdkFile rather than through the
 * stream.
 */
package com.lordalia.ysdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.constant.UMEventKey;
import com.lordalia.ysdk.model.UpdateInfo;
import com.lordalia.ysdk.utils.FileUtil;
import com.lordalia.ysdk.utils.GsonUtil;
import com.lordalia.ysdk.utils.LOG;
import com.lordalia.ysdk.window.ShowDialogRunnable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UpdateHelper {
    public static final String TAG = "UpdateHelper";

    /**
     * Created lazily by getInstance on first call and returned unchanged afterwards.
     */
    private static UpdateHelper instance;

    private OkHttpClient mOkHttpClient;

    private PropertiesInfo propertiesInfo;

    /**
     * Parsed from the server JSON in checkNewVersion; checkIsForceUpdate and getUpdateUrl() both
     * read it, so they report "0" and null until a check has succeeded.
     */
    private UpdateInfo updateInfo;

    /**
     * Kept here because searchSuitableFile passes only a File downstream, yet nextAction still
     * needs the download URL.
     */
    private String url;

    /**
     * Set by nextAction just before it emits HAS_DOWNLOAD or DOWNLOAD_COMPLETE, so onNext in init
     * can hand it to onCompleteLastVersion.
     */
    private File downloadSdkFile;

    private Context mContext;

    /**
     * The first three are states emitted by nextAction and handled in init's onNext;
     * DISMISS_DIALOG and SHOW_DIALOG are message codes for the handler below.
     */
    private static final int HAS_DOWNLOAD = 0; // 已下载
    private static final int DOWNLOAD_COMPLETE = 1;  // 下载完毕
    private static final int DOWNLOAD_READY = 2;  // 下载准备
    private static final int DISMISS_DIALOG = 3;  //消失弹框
    private static final int SHOW_DIALOG = 4;  //显示弹框

    private ShowDialogRunnable loadingDialog; // 显示正在加载ota插件的线程

    /**
     * Bound to the main looper so that the background-thread step in init can show or hide the
     * dialog through messages instead of touching views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case DISMISS_DIALOG:
                    dismissLoadingDialog();
                    break;
                case SHOW_DIALOG:
                    showLoadingDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private UpdateHelper() {
        // The 30 second limits apply to every request made here: the version check and the length
        // probe.
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
    }

    public static UpdateHelper getInstance() {
        if (instance == null) {
            instance = new UpdateHelper();
        }

        return instance;
    }

    public interface UpdatePluginCallback {               // 插件更新回调
        void onIsForceUpdate(String isForce);             // 是否强更

        void onIsNewest();                                // 是否最新插件

        void onError();                                   // 插件更新出错

        void onCompleteLastVersion(File sdkFile);         // 最新版插件下载完成
    }

    public void init(final Context context, PropertiesInfo propertiesInfo, final UpdatePluginCallback callback) {
        LOG.i(TAG, "开始初始化更新助手");
        this.propertiesInfo = propertiesInfo;
        mContext = context;
        // The dialog is shown before the check starts and hidden in the first flatMap once a URL
        // arrives, so it covers only the server query.
        handler.sendEmptyMessage(SHOW_DIALOG);
        getUpdateUrl(context).flatMap(new Func1<String, Observable<Long>>() {
            @Override
            public Observable<Long> call(String updateUrl) {
                LOG.i(TAG, "插件更新地址updateUrl:" + updateUrl);
                url = updateUrl;
                handler.sendEmptyMessage(DISMISS_DIALOG);
                if (callback != null) {
                    // This runs on the subscribeOn thread, not the main thread, and it reports the
                    // force flag before the length probe, so the callback learns it even if the
                    // download later fails.
                    callback.onIsForceUpdate(checkIsForceUpdate());
                }
                return getRemoteFileLength(updateUrl);
            }
        }).flatMap(new Func1<Long, Observable<File>>() {
            @Override
            public Observable<File> call(Long length) {
                return searchSuitableFile(context, length);
            }
        }).flatMap(new Func1<File, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(File file) {
                return nextAction(url, context.getApplicationContext(), file);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {

            @Override
            public void onCompleted() {
                LOG.i(TAG, "回调插件检查更新3");
                dismissLoadingDialog();
                LOG.i(TAG, "SDK为最新,无需升级");
                if (callback != null) {
                    callback.onIsNewest();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                LOG.i("下载失败", "init");
                if (callback != null) {
                    callback.onError();
                }
                try {
                    if (SDKCore.mParameter != null&&SDKCore.mParameter.getSdkInterface()!=null){
                        UMEventKey.onEvent(SDKCore.mParameter.getSdkInterface(), "DOWNLOAD_PLUGIN_user_stop");
                    }
                } catch (Throwable e1) {
                    LOG.i("统计下载中断", "插件统计异常");
                }
            }

            @Override
            public void onNext(Integer state) {
                LOG.i(TAG, state + "");
                if (state == DOWNLOAD_COMPLETE || state == HAS_DOWNLOAD) {
                    dismissLoadingDialog();
                    if (callback != null) {
                        callback.onCompleteLastVersion(downloadSdkFile);
                    }
                } else if (state == DOWNLOAD_READY) {
                    LOG.i(TAG, "准备更新");
                    if (checkIsForceUpdate().equals("1")) {
                        handler.sendEmptyMessage(SHOW_DIALOG);
                    }
                }
            }
        });
    }


    // 显示更新弹框
    private void showLoadingDialog() {
        // Each call replaces the field with a new runnable, so dismissLoadingDialog only affects
        // the most recently shown one.
        loadingDialog = new ShowDialogRunnable(mContext);
        handler.post(loadingDialog);
    }

    // 取消更新弹框
    private void dismissLoadingDialog() {
        // removeCallbacks drops a post that has not run yet; dismissLoadingView then hides a
        // dialog that is already visible.
        handler.removeCallbacks(loadingDialog);
        if (loadingDialog != null) {
            loadingDialog.dismissLoadingView();
        }
    }

    private Observable<String> getUpdateUrl(final Context context) {
        // Deferred: the HTTP request runs only on subscription, which init places on a new thread.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                checkNewVersion(context, subscriber);
            }
        });
    }

    /**
     * 初始化版本控制
     *
     * @param subscriber
     */
    private void checkNewVersion(final Context context, Subscriber<? super String> subscriber) {
        Request.Builder builder = new Request.Builder();
        // Asks for an uncompressed reply; the same header in getRemoteFileLength keeps the
        // reported Content-Length equal to the bytes that end up on disk, which searchSuitableFile
        // compares.
        builder.addHeader("Accept-Encoding", "identity");
        // The version code sent is the plugin code from PropertiesInfo and the version name is
        // empty, so the server compares plugin versions.
        ApiContext apiContext = new ApiContext.ApiContextBuilder(context)
                .versionName("")
                .versionCode(propertiesInfo.getPluginCode())
                .channel(SDKCore.mChannel)
                .build();
        LOG.i(TAG, "getUpdateUrl--> verInt=" + propertiesInfo.getPluginCode() + "&channel=" + SDKCore.mChannel);
        Map<String, String> headers = apiContext.getHeaders();
        LOG.i(TAG,"插件更新："+headers.toString());
        if (headers.keySet().size() > 0) {
            for (String name : headers.keySet()) {
                builder.addHeader(name, headers.get(name));
            }
        }
        // getUrl appends these as a query in HashMap iteration order, for example base B becomes
        // B?resType=2&appId=… or the reverse.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("appId", String.valueOf(ApiConstant.getAppid(context)));
        paramsMap.put("resType", String.valueOf(2));    // 插件
        LOG.i(TAG, "PluginAppId:" + paramsMap.get("appId"));

        String requestUrl = getUrl(ApiConstant.netWorkConfig.appUpdate(), paramsMap);
        LOG.i(TAG, "getUpdateUrl-->" + requestUrl);
        Request request = builder.url(requestUrl).build();

        try {
            Response response = mOkHttpClient.newCall(request).execute();
            int code = response.code();
            if (code == 200) {
                String result = response.body().string();
                LOG.i(TAG, "result-->" + result);
                updateInfo = GsonUtil.json2Bean(result, UpdateInfo.class);
                // A non-empty decoded URL means an update exists and is emitted; otherwise
                // completing the stream signals the plugin is current.
                if (!TextUtils.isEmpty(getUpdateUrl())) {
                    subscriber.onNext(getUpdateUrl());
                } else {
                    LOG.i(TAG, "回调插件检查更新1");
                    subscriber.onCompleted(); // 插件已经是最新版
                    LOG.i(TAG, "回调插件检查更新2");
                }
            } else {
                LOG.i("UpdateHelper", "dat update error: code " + code);
                response.body().close();
                // On a non-200 reply the check retries itself with the same subscriber after
                // resetDomain; it stops when a later attempt succeeds, throws, or isReset reports
                // true, and in that last case the stream simply completes.
                if(ApiConstant.netWorkConfig.isReset()){
                    subscriber.onCompleted();
                }else{
                    ApiConstant.netWorkConfig.resetDomain();
                    checkNewVersion(context,subscriber);
                    LOG.i("UpdateHelper", "dat update reset domain ");
                }


            }
        } catch (Exception e) {
            // Network, body-read and parsing exceptions all end the stream through onError.
            subscriber.onError(e);
        }
    }

    // 是否强制更新  1:强制
    public String checkIsForceUpdate() {
        // Only the exact string "1" counts as forced; a null updateInfo, a null flag or any other
        // value gives "0", and comparing from the literal avoids a null dereference.
        if (updateInfo != null && "1".equals(updateInfo.getIsForce())) {
            LOG.i(TAG, "插件检查更新isForce:1");
            return "1";
        }
        LOG.i(TAG, "插件检查更新isForce: null or 0");
        return "0";
    }

    // 获取更新地址  中文转换
    private String getUpdateUrl() {
        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getUpdateUrl())) {
            try {
                // Decodes percent escapes, so "a%20b" becomes "a b"; a plus sign also becomes a
                // space. A null return is treated by checkNewVersion as no update.
                return URLDecoder.decode(updateInfo.getUpdateUrl(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LOG.i(TAG, "插件更新地址updateUrl: 转换格式不对");
                return null;
            }
        }
        return null;
    }

    private void outPutThreadName(String tag) {
        LOG.i("outPutThreadName", tag);
    }

    /**
     * Emits the given URL once, or an error when it is null or empty; it never calls onCompleted.
     */
    private Observable<String> requireUrl(final String url) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                outPutThreadName(Thread.currentThread().getName());
                if (url != null && !url.equals("")) {
                    subscriber.onNext(url);
                } else {
                    subscriber.onError(new Exception("更新地址为空"));
                }
            }
        });
    }

    // 获取远程文件长度  content-Length
    private Observable<Long> getRemoteFileLength(final String url) {
        // Sends a full GET but closes the body unread, keeping only the length; contentLength is
        // -1 when the header is missing, and no file on disk can match that.
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                outPutThreadName(Thread.currentThread().getName());

                Request.Builder builder = new Request.Builder();
                builder.addHeader("Accept-Encoding", "identity");
                Request request = builder.url(url).build();
                try {
                    Response response = mOkHttpClient.newCall(request).execute();
                    long length = response.body().contentLength();
                    response.body().close();
                    subscriber.onNext(length);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });

    }

    private Observable<File> searchSuitableFile(final Context context, final long length) {
        // Complete files are named with five underscore-separated segments starting with "plugin";
        // partial files contain ".part" and carry the expected size in segment 3. With length
        // 4096, a file "plugin_…" of 4096 bytes is reused, while a .part file whose segment 3 is
        // 5120 is deleted.
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                File downloadFile = null;
                File filesDirFile = context.getFilesDir();
                File sdkDirFile = new File(filesDirFile, "sdk");
                // Created on demand so listFiles has a directory to read on first run.
                if (!sdkDirFile.exists() || !sdkDirFile.isDirectory()) {
                    sdkDirFile.mkdirs();
                }
                File[] files = sdkDirFile.listFiles();
                if (files != null && files.length > 0) {

                    // 已经下载完整的文件
                    for (File file : files) {

                        String fileName = file.getName();
                        if (fileName.contains(".part")) {
                            continue;
                        }

                        String[] nameSegment = fileName.split("_");
                        if (nameSegment.length != 5 || !nameSegment[0].equals("plugin")) {
                            continue;
                        }

                        // Size is the only test, and the first match in listFiles order wins.
                        if (file.length() == length) {
                            downloadFile = file;
                            break;
                        }

                    }

                    // 删除其余作废文件
                    for (File file : files) {

                        if (file == downloadFile) {
                            continue;
                        }

                        // Only partial files are candidates for deletion; complete files of other
                        // sizes are left in place.
                        if (!file.getName().contains(".part")) {
                            continue;
                        }

                        long fileSize = Long.valueOf(file.getName().split("_")[3]);

                        if (fileSize != length) {
                            FileUtil.delete(file);
                        }

                    }
                }
                // Emits null when nothing matched, which tells nextAction to download.
                subscriber.onNext(downloadFile);
            }
        });
    }

    private Observable<Integer> nextAction(final String url, final Context context, final File file) {
        // Emits HAS_DOWNLOAD at once for an existing file; otherwise it starts the download into
        // files/sdk, emits DOWNLOAD_READY after download() returns, and later emits
        // DOWNLOAD_COMPLETE or an error from the downloader callback.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                if (file != null && file.exists() && file.isFile()) {
                    downloadSdkFile = file;
                    subscriber.onNext(HAS_DOWNLOAD);
                } else {
                    // The event name depends on whether the update endpoint contains ".com",
                    // separating one endpoint's statistics from the other's.
                    UMEvent.onEvent(mContext,ApiConstant.netWorkConfig.appUpdate().contains(".com") ? "DOWNLOAD_DAT_start" : "DOWNLOAD_DAT_test_start");
                    UpdateDownloader.getInstance().download(url, context, new File(context.getFilesDir(), "sdk"), new UpdateDownloader.DownloadCallback() {
                        @Override
                        public void onComplete(File downloadFile) {

                            UMEvent.onEvent(mContext,ApiConstant.netWorkConfig.appUpdate().contains(".com") ? "DOWNLOAD_DAT_end" : "DOWNLOAD_DAT_test_end");
                            // Assigned before onNext so the main-thread handler reads the new file
                            // rather than a stale one.
                            downloadSdkFile = downloadFile;
                            subscriber.onNext(DOWNLOAD_COMPLETE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            UMEvent.onEvent(mContext,ApiConstant.netWorkConfig.appUpdate().contains(".com") ? "DOWNLOAD_DAT_fail" : "DOWNLOAD_DAT_test_fail");
                            subscriber.onError(e);
                            LOG.i("下载失败", "nextAction信息：" + e.getMessage());
                        }
                    });
                    subscriber.onNext(DOWNLOAD_READY);
                }
            }
        });
    }

    /**
     * The first parameter is joined with "?" and later ones with "&"; if base already contains
     * "?", every parameter uses "&". An encoding failure is only logged, and the URL built so far
     * is returned.
     */
    private String getUrl(String base, Map<String, String> params) {
        String url = base;
        try {
            for (String key : params.keySet()) {
                if (!url.contains("?")) {
                    url = url + "?" + key + "=" + URLEncoder.encode(params.get(key), "UTF-8");
                } else {
                    url = url + "&" + key + "=" + URLEncoder.encode(params.get(key), "UTF-8");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }
}
