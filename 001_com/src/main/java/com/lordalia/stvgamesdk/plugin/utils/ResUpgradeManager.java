/*
 * Runs the resource install as a chain. start asks Api for the package list, picks the highest
 * version above the saved installed one, opens the window, and then either reports no space or
 * queues install on a single worker thread. install downloads and unzips each remaining zip in
 * order, posting progress, mode changes and list removals to the main thread for the registered
 * listeners. Retries queue install on the same worker, so runs never overlap. A finished run saves
 * the package version so that package is not picked again.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.bean.SubPackListEntity;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.ResUpgradeWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Installs the game's full resources when the app's setting YTS_FULL_RES asks for them: the
 * newest resource package of the server not installed yet, each of its zips downloaded (resumed
 * after a failure) into files/res_download and unzipped into files/res, shown in ResUpgradeWindow.
 */
public class ResUpgradeManager {
    private static final String TAG = "ResUpgradeManager";
    private static final String INSTALLED_VERSION = "res_installed_version";
    private static final ResUpgradeManager instance = new ResUpgradeManager();

    /** Modes of onWorkModelChanged. */
    static final int DOWNLOADING = 0, UNZIPPING = 1, DOWNLOAD_FAILED = 2, UNZIP_FAILED = 3, NO_SPACE = 4, DONE_RESTART = 5;

    public interface OnResUpgradeListener {
        void onDownloadProgress(long progress, long max);

        void onUnzipProgress(int progress, int max);

        void onWorkModelChanged(int mode);

        void onComplete(int resCode);
    }

    /**
     * Copy-on-write, so the main thread can loop over the listeners while another thread adds or
     * removes one.
     */
    private final List<OnResUpgradeListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * One thread runs every install, so retryDownload and retryUnzip wait behind a running install
     * instead of racing it.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Written on the main thread in start and read by install on the worker, hence volatile.
     */
    private volatile SubPackListEntity suitableSubPack;
    private ResUpgradeWindow window;
    private Context context;

    public static ResUpgradeManager getInstance() {
        return instance;
    }

    /**
     * Asks the server for the game's resource packages and installs the one that is due.
     */
    public void start(final Activity activity) {
        // The application context is kept because this singleton outlives the activity.
        context = activity.getApplicationContext();
        Api.getSubPacks(new JsonCallback<List<SubPackListEntity>>() {
            @Override
            public void onResponse(List<SubPackListEntity> result) {
                // Packages at or below this saved version are skipped. The value is 0 when nothing
                // was installed, so any positive version qualifies.
                int installed = PreferenceUitl.getInstance(context).getInt(INSTALLED_VERSION, 0);
                SubPackListEntity due = null;
                for (SubPackListEntity pack : result == null ? new ArrayList<SubPackListEntity>() : result) {
                    // For example, with installed 3 and packages 2, 4 and 5, both 4 and 5 are
                    // newer and 5 wins.
                    if (pack.getVersion() > installed && (due == null || pack.getVersion() > due.getVersion())) {
                        due = pack;
                    }
                }
                LOG.i(TAG, "installed " + installed + ", due " + (due == null ? "none" : due.getVersion()));
                // Stops without a window when no package is due, when it has no zip list, or when
                // the activity is finishing and cannot host the window.
                if (due == null || due.getResLists() == null || activity.isFinishing()) {
                    return;
                }
                suitableSubPack = due;
                window = new ResUpgradeWindow(activity);
                window.show();
                // getDownloadedSize is shifted left by 20, which multiplies it by 1,048,576. A
                // value of 300 therefore needs 314,572,800 usable bytes in the files directory,
                // otherwise NO_SPACE is shown and nothing is queued.
                if (new File(context.getFilesDir().getPath()).getUsableSpace() < (due.getDownloadedSize() << 20)) {
                    changeMode(NO_SPACE);
                } else {
                    retryDownload();
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed list request only logs; no window opens and nothing is queued.
                LOG.e(TAG, "resource packages: " + e);
            }
        });
    }

    public SubPackListEntity getSuitableSubPack() {
        return suitableSubPack;
    }

    public void regisgerResUpgradeListener(OnResUpgradeListener listener) {
        listeners.add(listener);
    }

    public void unregisterResUpdaradeListener(OnResUpgradeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Downloads the zips still to install, from where a download stopped, and unzips each.
     */
    public void retryDownload() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                install(true);
            }
        });
    }

    /**
     * Unzips again the zip whose unzipping failed, then goes on with the rest.
     */
    public void retryUnzip() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                install(false);
            }
        });
    }

    public void dismissDialog() {
        // window stays null until start finds a package, hence the check.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * On the worker: each zip left, downloaded (unless download is false for the first) and
     * unzipped; the list of those left changes on the main thread, where the window reads it.
     */
    private void install(boolean download) {
        // The field is read once, so the whole run uses one package even if start replaces it
        // meanwhile.
        final SubPackListEntity pack = suitableSubPack;
        // A copy is walked because finished items are removed from the original on the main thread
        // while this loop runs.
        for (final SubPackListEntity.ResItem item : new ArrayList<>(pack.getResLists())) {
            // The zip's path depends only on the item's name, so a partial file from an earlier
            // attempt is found again and resumed.
            File zip = new File(context.getFilesDir(), "res_download/" + item.getName());
            if (download) {
                changeMode(DOWNLOADING);
                try {
                    download(item, zip);
                } catch (IOException e) {
                    LOG.e(TAG, "download " + item.getName() + ": " + e);
                    changeMode(DOWNLOAD_FAILED);
                    return;
                }
            }
            // Only the first item can skip the download. After a retried unzip, the remaining
            // items download as usual.
            download = true;
            changeMode(UNZIPPING);
            try {
                unzip(zip, new File(context.getFilesDir(), "res"));
            } catch (IOException e) {
                LOG.e(TAG, "unzip " + item.getName() + ": " + e);
                changeMode(UNZIP_FAILED);
                return;
            }
            // The zip is removed only after a good unzip. A failed unzip keeps it, so retryUnzip
            // can read it again without downloading.
            zip.delete();
            main.post(new Runnable() {
                @Override
                public void run() {
                    pack.getResLists().remove(item);
                }
            });
        }
        // Saved only after every zip is unpacked. An early return on failure keeps the old
        // version, so start picks this package again next time.
        PreferenceUitl.getInstance(context).saveInt(INSTALLED_VERSION, pack.getVersion());
        LOG.i(TAG, "installed " + pack.getVersion());
        main.post(new Runnable() {
            @Override
            public void run() {
                // Every listener gets the same end signal. With none registered, the result lives
                // only in the preferences.
                for (OnResUpgradeListener listener : listeners) {
                    // A game that streams until its resources are there plays them after a restart.
                    if (CloudUtil.isStreamApp()) {
                        listener.onWorkModelChanged(DONE_RESTART);
                    } else {
                        listener.onComplete(0);
                    }
                }
            }
        });
    }

    private void download(SubPackListEntity.ResItem item, File zip) throws IOException {
        // Creates files/res_download on first use; an existing folder is left as it is.
        zip.getParentFile().mkdirs();
        // length is 0 for a missing file, so a fresh download sends no Range header.
        long have = zip.length();
        Request.Builder request = new Request.Builder().url(item.getUrl());
        if (have > 0) {
            // For example, 1,048,576 bytes on disk asks for bytes=1048576-, the rest of the file.
            request.header("Range", "bytes=" + have + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            if (response.code() != HttpURLConnection.HTTP_PARTIAL) {
                // A server that ignores Range answers 200 with the whole file. have is then reset,
                // and the stream below overwrites the file instead of appending.
                have = 0;
            }
            // For a 206 reply, contentLength is the remaining part, so max is the full size. For
            // example, 10,000,000 held plus 40,000,000 remaining gives 50,000,000. An unknown
            // length of -1 makes max smaller than have.
            long max = have + response.body().contentLength();
            // Append mode follows have, so a resumed part is added after the bytes already on
            // disk.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(zip, have > 0)) {
                byte[] buffer = new byte[8192];
                int len;
                long shown = -1;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    have += len;
                    // The window shows thousandths: tell it only when they change.
                    long thousandths = max > 0 ? have * 1000 / max : have;
                    // For example, max 50,000,000 and have 12,345,678 give 246. With an unknown
                    // size, the byte count stands in for thousandths, so every chunk is reported.
                    if (thousandths != shown) {
                        shown = thousandths;
                        progress(true, have, max);
                    }
                }
            }
        }
    }

    private void unzip(File zip, File into) throws IOException {
        try (ZipFile file = new ZipFile(zip)) {
            int count = 0;
            for (Enumeration<? extends ZipEntry> entries = file.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File target = new File(into, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parents are created because an entry may come before its folder's own entry,
                    // or without one.
                    target.getParentFile().mkdirs();
                    // Each file is written whole and overwrites an old copy, so unzipping the same
                    // zip again after a failure gives the same tree.
                    try (InputStream in = file.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                }
                // Counts every entry, folders included, against file.size(). For example, the 3rd
                // of 40 entries reports 3 of 40.
                progress(false, ++count, file.size());
            }
        }
    }

    private void progress(final boolean download, final long progress, final long max) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (OnResUpgradeListener listener : listeners) {
                    if (download) {
                        listener.onDownloadProgress(progress, max);
                    } else {
                        // Unzip counts are entry numbers, so narrowing them to int keeps their
                        // value.
                        listener.onUnzipProgress((int) progress, (int) max);
                    }
                }
            }
        });
    }

    private void changeMode(final int mode) {
        // Only posts the change; the worker has moved on before listeners hear the mode.
        main.post(new Runnable() {
            @Override
            public void run() {
                for (OnResUpgradeListener listener : listeners) {
                    listener.onWorkModelChanged(mode);
                }
            }
        });
    }
}
