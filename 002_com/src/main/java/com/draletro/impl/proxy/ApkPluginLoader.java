/*
 * Fetches, verifies and unpacks a plugin APK, then records hashes so later runs can trust the
 * installed copy without downloading again. loadPlugin queries a config endpoint with the access
 * key, a persisted nonce and the locally verified version. When the stored info or file hashes
 * disagree with the reply, it downloads the APK to a temp file, checks its MD5, moves it over the
 * installed APK, unzips it and confirms two native libraries are present. State is shared through
 * the "lp-sdk-prefs" preferences: "sdk_info" holds the installed APK's version, url and md5, and
 * "lib_info" maps extracted dex and library paths to MD5s for verifyLibs. init must run before
 * loadBlocking or load, because both need the context, keys and main-thread handler set there.
 */
package com.draletro.impl.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;

import com.draletro.impl.dex.DexLoader;
import com.draletro.impl.util.HttpClientHolder;
import com.draletro.impl.util.Hashing;
import com.draletro.impl.util.ReportState;
import com.draletro.impl.util.RequestStages;
import com.draletro.impl.util.SdkLog;
import com.draletro.impl.util.SdkUtils;
import com.draletro.play.sdk.SDKLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDKLoader implementation whose public fields are filled by init and load and read by loadPlugin
 * and the background runnable.
 */
public final class ApkPluginLoader implements SDKLoader {
    public Context context;
    public String uuid, accessKey, appId;
    public Handler handler;
    public SDKLoader.Callback cb;

    /**
     * Returns 0 on success or an error code: 101 when the config request fails twice, 102 when the
     * reply has no usable body or url, 105 when unzip checks fail, 110 on a download exception,
     * 111 on an MD5 mismatch. A nonzero code can still be turned back into 0 by the local fallback
     * near the end.
     */
    public final int loadPlugin()
    {
        int result = 0;

        // Local mode: unpack the plugin APK from the app's own files folder instead of downloading it.
        if (SdkUtils.useLocalPlugin)
        {
            // checkUnzipped returns -1 for a null list and 106 for missing libraries; any nonzero
            // value is reported here as 105.
            if (checkUnzipped(ApkUnzipper.unzip(this.context.getFilesDir().getAbsolutePath()
                    + "/lite-plugin/lightplay-sdk-plugin-release.apk",
                    this.context.getFilesDir().getAbsolutePath() + "/lp-sdk/"), new StringBuilder()) != 0)
            {
                return 105;
            }
            return 0;
        }

        String url = SdkUtils.isTestEnv
                ? "https://api-cfg.config-host.example:18116/v1/config/groove/34/litesdkloader-test"
                : "https://api-cfg.config-host.example:18116/v1/config/groove/34/litesdkloader";
        HashMap<String, String> updateMaps = new HashMap<>();

        // Report the installed plugin version only if the libraries and the APK still verify.
        String localVersion = null;
        // The installed version is sent only when every recorded library hash matches and the
        // APK's MD5 equals the md5 stored in sdk_info, so an unverified copy is reported as having
        // no version.
        if (verifyLibs())
        {
            String sdkInfo = getPrefs(this.context).getString("sdk_info", "");
            ApkPluginInfo storedInfo;
            try
            {
                if (!TextUtils.isEmpty(sdkInfo))
                {
                    JSONObject jsonObject = new JSONObject(sdkInfo);
                    storedInfo = new ApkPluginInfo(jsonObject.optString("version"), jsonObject.optString("url"), jsonObject.optString("md5"));
                } else
                {
                    storedInfo = null;
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
                storedInfo = null;
            }
            // Hashes the APK at the path SdkUtils.findSdkApk gives, the same file later replaced
            // by a finished download.
            String apkMd5 = Hashing.fileMd5(SdkUtils.findSdkApk(this.context));
            if (storedInfo != null && !TextUtils.isEmpty(apkMd5) && apkMd5.equals(storedInfo.md5))
            {
                String storedString = getPrefs(this.context).getString("sdk_info", "");
                ApkPluginInfo currentInfo;
                try
                {
                    if (!TextUtils.isEmpty(storedString))
                    {
                        JSONObject jsonObject = new JSONObject(storedString);
                        currentInfo = new ApkPluginInfo(jsonObject.optString("version"), jsonObject.optString("url"), jsonObject.optString("md5"));
                    } else
                    {
                        currentInfo = null;
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    currentInfo = null;
                }
                // An empty stored version leaves localVersion null, so the local_version parameter
                // is omitted.
                if (currentInfo != null && !TextUtils.isEmpty(currentInfo.version))
                {
                    localVersion = currentInfo.version;
                }
            }
        }

        SharedPreferences prefs = getPrefs(this.context);
        // The nonce is made once, as 12 characters drawn from the 62-character alphabet, and
        // persisted, so every later request from this app install sends the same value.
        String nonce = prefs.getString("nonce", "");
        if (TextUtils.isEmpty(nonce)) {
            Random random = new Random();
            StringBuffer nonceBuffer = new StringBuffer();
            for (int i = 0; i < 12; i++) {
                nonceBuffer.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
                        .charAt(random.nextInt(62)));
            }
            nonce = nonceBuffer.toString();
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("nonce", nonce);
            edit.apply();
        }

        // uuid is optional in the query, while access_key is always sent, even when init found an
        // empty string.
        if (!TextUtils.isEmpty(this.uuid)) {
            updateMaps.put("vrviu_id", this.uuid);
        }
        updateMaps.put("access_key", this.accessKey);
        if (!TextUtils.isEmpty(localVersion))
        {
            updateMaps.put("local_version", localVersion);
        }
        updateMaps.put("nonce", nonce);
        updateMaps.put("lite_sdk_version", "6.51");

        // Pairs are joined with "&" in HashMap iteration order, for example
        // "access_key=K&nonce=N&lite_sdk_version=6.51" in whatever order the map yields.
        StringBuilder sb = new StringBuilder();
        if (!updateMaps.isEmpty()) {
            for (Map.Entry<String, String> entry : updateMaps.entrySet()) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append("&");
                }
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        String uri = url + "?" + sb;

        String response = null;
        // At most two attempts: after the first failure retry becomes 1, and a second failure
        // breaks with retry still 1, which is what gets reported as retryTime_http.
        int retry = 0;
        while (response == null)
        {
            OkHttpClient okHttpClient = HttpClientHolder.getClient(uri);

            RequestStages requestStages = new RequestStages();
            // The RequestStages event listener collects stage text for this call, so a failure
            // report can show how far the request got.
            OkHttpClient trackedClient = okHttpClient.newBuilder().eventListener(requestStages).build();

            Request request = new Request.Builder().url(uri).get().build();
            Response httpResponse = null;
            try
            {
                httpResponse = trackedClient.newCall(request).execute();
            } catch (IOException e)
            {
                e.printStackTrace();
                ReportState.report("Http Request, label=PluginConfig, Exception=" + e.getMessage() + ", stageText=" + requestStages.stageText.toString());
            }
            if (httpResponse != null && httpResponse.isSuccessful())
            {
                try
                {
                    response = httpResponse.body() != null ? httpResponse.body().string() : null;
                } catch (IOException e)
                {
                    e.printStackTrace();
                    ReportState.report("Http Read, label=PluginConfig, Exception=" + e.getMessage() + ", stageText=" + requestStages.stageText.toString());
                    response = null;
                }
            } else
            {
                // A non-2xx reply is closed and treated the same as a network failure, counting
                // toward the retry.
                if (httpResponse != null)
                    httpResponse.close();
                response = null;
            }

            if (response != null || retry >= 1)
            {
                break;
            }
            retry++;
        }

        int requestResult = 0;

        if (response == null)
        {
            SdkLog.debug("SDKLoaderImpl", "sdkLoad JSON request failure..");
            requestResult = 101;
        }

        // The ret code is parsed on its own and stays -1 when there is no reply or no ret object;
        // the fallback near the end accepts only 0 or 1005.
        int code = -1;
        if (response != null)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(response);

                JSONObject retObject = jsonObject.optJSONObject("ret");
                if (retObject != null)
                {
                    code = retObject.optInt("code", -1);
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        SdkLog.debug("SDKLoaderImpl", "sdkLoad JSON request URL=" + url + ", response=" + response);

        ApkPluginInfo remoteInfo = null;
        if (requestResult == 0)
        {
            JSONObject bodyObject;
            try
            {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject retObject = jsonObject.optJSONObject("ret");
                // The body is used only for ret codes 0 or 1006; any other code leaves remoteInfo
                // null and leads to 102.
                if (retObject != null && (retObject.optInt("code", -1) == 0 || retObject.optInt("code", -1) == 1006))
                {
                    bodyObject = jsonObject.optJSONObject("body");
                } else
                {
                    bodyObject = null;
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
                bodyObject = null;
            }

            if (bodyObject != null)
            {
                remoteInfo = new ApkPluginInfo(bodyObject.optString("version"), bodyObject.optString("url"), bodyObject.optString("md5"));
            }

            // A reply with a body but an empty url is rejected as well, because the download needs
            // that url.
            if (remoteInfo == null || TextUtils.isEmpty(remoteInfo.url))
            {
                SdkLog.debug("SDKLoaderImpl", "sdkLoad JSON request ApkPluginInfo is NULL");
                requestResult = 102;
            }
        }

        int downloadRetry = 0;
        int unzipRetry = 0;

        if (requestResult == 0)
        {
            String sdkInfo = getPrefs(this.context).getString("sdk_info", "");
            // Stays false when sdk_info is empty or unparsable; true only when the stored info
            // equals the remote info by ApkPluginInfo.equals and the stored md5 matches the APK
            // file, ignoring case.
            boolean verifyPrefs = false;
            try
            {
                if (!TextUtils.isEmpty(sdkInfo))
                {
                    JSONObject jsonObject = new JSONObject(sdkInfo);
                    ApkPluginInfo savedInfo = new ApkPluginInfo(jsonObject.optString("version"), jsonObject.optString("url"), jsonObject.optString("md5"));
                    String fileMd5 = Hashing.fileMd5(SdkUtils.findSdkApk(this.context));
                    if (!savedInfo.equals(remoteInfo) || !savedInfo.md5.equalsIgnoreCase(fileMd5))
                    {
                        verifyPrefs = false;
                    } else
                    {
                        verifyPrefs = true;
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
                verifyPrefs = false;
            }

            SdkLog.debug("SDKLoaderImpl", verifyPrefs ? "verifyPrefs ok." : "verifyPrefs fail.");
            int verifyResult;
            // 103 and 104 only decide that a download is needed and are never returned; when both
            // checks pass nothing is downloaded and result stays 0.
            if (verifyPrefs)
            {
                boolean verifyLibs = this.verifyLibs();
                SdkLog.debug("SDKLoaderImpl", verifyLibs ? "verifyLibs ok." : "verifyLibs fail.");
                if (verifyLibs)
                {
                    verifyResult = 0;
                } else
                {
                    verifyResult = 104;
                }
            } else
            {
                verifyResult = 103;
            }

            if (verifyResult != 0)
            {
                SdkLog.debug("SDKLoaderImpl", "Download start..");

                // Up to three download attempts: the loop breaks on success or once downloadRetry
                // reaches 2, and result is reset to 0 before each further attempt.
                while (true)
                {
                    // The temp file is deleted first, so every attempt writes and hashes from an
                    // empty file.
                    String tmpFile = this.context.getFilesDir().getAbsolutePath() + "/lp-sdk/lp-plugin-apk.tmp";
                    String downloadUrl = remoteInfo.url;
                    String md5 = remoteInfo.md5;

                    File file = new File(tmpFile);
                    if (!file.getParentFile().exists())
                    {
                        file.getParentFile().mkdirs();
                    }

                    if (file.exists())
                    {
                        file.delete();
                    }

                    OutputStream fileOutputStream;
                    try
                    {
                        fileOutputStream = new FileOutputStream(file);
                    } catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                        fileOutputStream = null;
                    }

                    OkHttpClient downloadClient = HttpClientHolder.getClient(downloadUrl);
                    Request downloadRequest = new Request.Builder().url(downloadUrl).build();
                    String downloadedMd5 = null;
                    InputStream inputStream = null;
                    try
                    {
                        // The digest is updated while streaming, so the file is hashed without
                        // reading it back from disk.
                        MessageDigest digest = MessageDigest.getInstance("MD5");
                        Response downloadResponse = downloadClient.newCall(downloadRequest).execute();
                        if (downloadResponse.isSuccessful()) {
                            inputStream = downloadResponse.body().byteStream();
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                                digest.update(buffer, 0, read);
                            }
                        } else {
                            // After a non-2xx reply nothing is written and the digest covers zero
                            // bytes, so the check below compares the empty-input hash with the
                            // expected value.
                            downloadResponse.close();
                        }

                        // BigInteger drops leading zero digits, so the hex is left-padded to 32
                        // characters; a digest whose first byte is 0x0a gives 31 digits and gets
                        // one '0' prepended.
                        downloadedMd5 = new BigInteger(1, digest.digest()).toString(16);
                        if (downloadedMd5.length() < 32) {
                            StringBuilder append = new StringBuilder();
                            int length = 32 - downloadedMd5.length();
                            StringBuilder padding = new StringBuilder();
                            for (int i = 0; i < length; i++) {
                                padding.append('0');
                            }

                            downloadedMd5 = append.append(padding.toString()).append(downloadedMd5).toString();
                        }
                    } catch (Exception exc) {
                        downloadedMd5 = null;
                        SdkLog.debug("Downloader", "sdk download failure. exception: " + exc.getMessage());
                        ReportState.report("download_err=" + exc.getMessage());

                        // Reports free internal space as available blocks times block size, for
                        // example 1000 blocks of 4096 bytes giving 4096000.
                        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
                        long blockSize = statFs.getBlockSize();
                        ReportState.report("availableInternalMemorySize=" + statFs.getAvailableBlocks() * blockSize);
                        result = 110;
                    } finally {
                        try
                        {
                            if (inputStream != null)
                                inputStream.close();
                            if (fileOutputStream != null)
                                fileOutputStream.close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                            ReportState.report("download_closeStream_err=" + closeError.getMessage());
                        }
                    }

                    // Checked only when no exception set result; an empty expected hash, an empty
                    // computed hash or a case-insensitive mismatch gives 111.
                    if (result == 0 && (TextUtils.isEmpty(md5) || TextUtils.isEmpty(downloadedMd5) || (md5 != downloadedMd5 && (md5 == null || !md5.equalsIgnoreCase(downloadedMd5)))))
                    {
                        SdkLog.debug("Downloader", "dFile md5: " + downloadedMd5 + ", json Md5: " + md5 + "##");
                        result = 111;
                    }

                    if (result == 0 || downloadRetry >= 2)
                    {
                        break;
                    }
                    downloadRetry++;
                    result = 0;
                }

                if (result == 0)
                {
                    // The old APK is deleted and the temp file renamed into its place. sdk_info is
                    // rewritten only after a good unzip, so if unzip fails the stored md5 no
                    // longer matches the new file.
                    File apkFile = new File(SdkUtils.findSdkApk(this.context));
                    File tmpApkFile = new File(this.context.getFilesDir().getAbsolutePath() + "/lp-sdk/lp-plugin-apk.tmp");
                    apkFile.delete();
                    tmpApkFile.renameTo(apkFile);
                    SdkLog.debug("SDKLoaderImpl", "Download complete.");

                    ArrayList<String> unzipFile;
                    // Up to two unzip attempts; after the second failure unzipFile is set to null,
                    // which becomes result 105.
                    while (true)
                    {
                        unzipFile = ApkUnzipper.unzip(SdkUtils.findSdkApk(this.context), this.context.getFilesDir().getAbsolutePath() + "/lp-sdk/");
                        StringBuilder unzipText = new StringBuilder();
                        final int checkUnzipped = this.checkUnzipped(unzipFile, unzipText);
                        if (checkUnzipped == 0)
                        {
                            break;
                        }
                        SdkLog.debug("SDKLoaderImpl", "Unzip fail unzipRet=" + checkUnzipped);
                        ReportState.report("unzipCheckRet:" + checkUnzipped + ", unzipTry=" + unzipRetry + ", unzipText=" + unzipText);
                        if (unzipRetry >= 1)
                        {
                            unzipFile = null;
                            break;
                        }
                        ++unzipRetry;
                    }

                    if (unzipFile != null)
                    {
                        SdkLog.debug("SDKLoaderImpl", "unZip complete.");
                        // Records the remote version, url and md5 as the installed info that later
                        // runs compare against the config reply and the APK file.
                        SharedPreferences.Editor infoEditor = getPrefs(this.context).edit();
                        JSONObject infoObject = new JSONObject();
                        try
                        {
                            infoObject.put("version", remoteInfo.version);
                            infoObject.put("url", remoteInfo.url);
                            infoObject.put("md5", remoteInfo.md5);
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        infoEditor.putString("sdk_info", infoObject.toString());
                        infoEditor.apply();
                        String sdkDir = this.context.getFilesDir().getAbsolutePath() + "/lp-sdk/";
                        String dexPath = sdkDir + "classes.dex";
                        String libDir = SdkUtils.getLibDir(this.context);
                        SharedPreferences.Editor libEditor = getPrefs(this.context).edit();
                        // Only classes.dex in the lp-sdk folder and files under the library
                        // directory are hashed, keyed by full path, which is the set verifyLibs
                        // later rechecks.
                        HashMap<String, String> libHashes = new HashMap<>();
                        for (String path : unzipFile)
                        {
                            if (path.contains(dexPath) || path.contains(libDir))
                            {
                                libHashes.put(path, Hashing.fileMd5(path));
                            }
                        }
                        JSONObject libObject = new JSONObject();
                        for (Map.Entry<String, String> entry : libHashes.entrySet())
                        {
                            try
                            {
                                libObject.put(entry.getKey(), entry.getValue());
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        // Stored as Base64 of UTF-8 JSON; verifyLibs decodes it the same way.
                        libEditor.putString("lib_info", Base64.encodeToString(libObject.toString().getBytes(Charset.forName("UTF-8")), Base64.DEFAULT));
                        libEditor.apply();
                    } else
                    {
                        result = 105;
                    }
                }
            }
        } else
        {
            result = requestResult;
        }

        // Fall back to the installed plugin if it still verifies.
        if (result != 0 && (code == 0 || code == 1005) && verifyLibs())
        {
            // Reached only when loading failed, the server still answered with code 0 or 1005, and
            // the recorded library hashes verify. A network failure leaves code at -1, so it never
            // falls back.
            String sdkInfo = getPrefs(this.context).getString("sdk_info", "");
            ApkPluginInfo savedInfo;
            try
            {
                if (!TextUtils.isEmpty(sdkInfo))
                {
                    JSONObject jsonObject = new JSONObject(sdkInfo);
                    savedInfo = new ApkPluginInfo(jsonObject.optString("version"), jsonObject.optString("url"), jsonObject.optString("md5"));
                } else
                {
                    savedInfo = null;
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
                savedInfo = null;
            }
            String sdkMd5 = Hashing.fileMd5(SdkUtils.findSdkApk(this.context));
            if (savedInfo != null && !TextUtils.isEmpty(sdkMd5) && sdkMd5.equals(savedInfo.md5))
            {
                SdkLog.debug("SDKLoaderImpl", "Local lib verify ok, continue.");
                result = 0;
            }
        }
        // Each count is the number of extra attempts beyond the first and is reported only when at
        // least one retry happened.
        if (retry > 0)
        {
            ReportState.report("retryTime_http=" + retry);
        }
        if (downloadRetry > 0)
        {
            ReportState.report("retryTime_download=" + downloadRetry);
        }
        if (unzipRetry > 0)
        {
            ReportState.report("retryTime_unzip=" + unzipRetry);
        }
        if (result != 0)
        {
            SdkLog.error("SDKLoaderImpl", "ApkPlugin load failed .. errorCode:" + result + " retryTime_http:" + retry + " retryTime_download: " + downloadRetry + " retryTime_unzip:" + unzipRetry);
        }
        return result;
    }

    /**
     * Returns -1 for a null list, 106 when either of the two required libraries is absent (the
     * whole file list is appended to sb for the report), otherwise 0. Matching is by exact path
     * string under the library directory.
     */
    public final int checkUnzipped(ArrayList<String> unzippedFiles, StringBuilder sb)
    {
        if (unzippedFiles == null)
        {
            sb.append("unzipFile==Null");
            return -1;
        } else if (!unzippedFiles.contains(SdkUtils.getLibDir(this.context) + "/liblightplay-coree.so") || !unzippedFiles.contains(SdkUtils.getLibDir(this.context) + "/libxrtc_router.so"))
        {
            sb.append("All unzipFiles:");
            sb.append(unzippedFiles);
            return 106;
        } else
        {
            return 0;
        }
    }

    /**
     * Returns false when lib_info is missing, unparsable or empty, or when any listed file's MD5
     * differs from its recorded value ignoring case; true only when every entry matches.
     */
    public final boolean verifyLibs()
    {

        HashMap libHashes;
        String libInfo = getPrefs(this.context).getString("lib_info", "");
        libHashes = new HashMap();
        if (!TextUtils.isEmpty(libInfo))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(new String(Base64.decode(libInfo, Base64.DEFAULT), Charset.forName("UTF-8")));
                Iterator<String> keys = jsonObject.keys();

                while (keys.hasNext())
                {
                    String libPath = keys.next();
                    libHashes.put(libPath, jsonObject.optString(libPath));
                }
            } catch (JSONException e)
            {
                // A parse failure leaves the map empty, and the size check below then returns
                // false.
                e.printStackTrace();
            }
        }

        if (libHashes.size() > 0)
        {
            Iterator it = libHashes.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry mapEntry = (Map.Entry) it.next();
                String libPath = (String) mapEntry.getKey();
                String md5 = (String) mapEntry.getValue();
                String fileMd5 = Hashing.fileMd5(libPath);
                if (!(md5 != null && md5.equalsIgnoreCase(fileMd5)))
                {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * uuid falls back to appUserId when absent. The handler is bound to the main looper so results
     * can be delivered there from the worker thread.
     */
    @Override
    public final void init(Context context, Bundle params, DexLoader dexLoader) {
        this.context = context;
        this.uuid = params.getString("uuid", "");
        if (TextUtils.isEmpty(this.uuid))
        {
            this.uuid = params.getString("appUserId", "");
        }

        this.accessKey = params.getString("accessKey", "");
        this.appId = params.getString("appId", "");
        this.handler = new Handler(Looper.getMainLooper());
        String reportAppId = this.appId;
        String reportUuid = this.uuid;
        SdkLog.debug("Report", "setUserProperties: accessKey=***, appid=" + reportAppId + ", uuid=" + reportUuid);
        ReportState.appId = reportAppId;
        try
        {
            // A uuid that is not a valid long is ignored, leaving ReportState.userId as it was.
            ReportState.userId = Long.parseLong(reportUuid);
        } catch (Exception e)
        {
        }
    }

    /**
     * Every key this class reads and writes ("sdk_info", "lib_info", "nonce") lives in this one
     * private preferences file.
     */
    public static SharedPreferences getPrefs(Context context)
    {
        return context.getSharedPreferences("lp-sdk-prefs", Context.MODE_PRIVATE);
    }

    /**
     * Runs the whole request, download and unzip sequence on the caller's thread, so it blocks
     * that thread for the duration.
     */
    @Override
    public final int loadBlocking()
    {
        return this.loadPlugin();
    }

    /**
     * Saves the callback, runs loadPlugin on a new thread, and posts a LoadResultTask built from
     * this loader and the result code to the main-thread handler.
     */
    @Override
    public final void load(SDKLoader.Callback loadResultCallback)
    {
        this.cb = loadResultCallback;
        new Thread(new Runnable() {
            @Override
            public final void run() {
                int result = ApkPluginLoader.this.loadPlugin();
                ApkPluginLoader loader = ApkPluginLoader.this;
                loader.handler.post(new LoadResultTask(loader, result));
            }
        }).start();
    }
}
