/*
 * Static helpers a plugin host uses around installing and running plugins. They copy plugin
 * packages from assets or files, read package signatures, choose and extract native libraries for
 * the device, and load declared plugin metadata from the agileplugin.json asset. They also wrap
 * the download and update-check tasks as blocking calls and use reflective hooks to register a
 * package with the running process. downloadPlugin and checkUpdate run their FutureTask on the
 * calling thread and block it until done; setLoadedApk instead moves its work to the main thread
 * when needed. The remaining methods rewrite component class names in intents and set class
 * loaders on intents and bundles.
 */
package com.calbetra.agileplugin.alicgh;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cloudgame.common.CommonUtils;
import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.entity.PluginInfo;
import com.calbetra.agileplugin.entity.PluginUpdateInfo;
import com.calbetra.agileplugin.storage.StorageUtils;
import com.calbetra.agileplugin.task.MainThreadRunner;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件的工具类
 */
public class PluginUtils {

    public static void copyFile(AgilePlugin agilePlugin,
                                Context context, String srcPath, String destPath) throws IOException {
        InputStream srcStream;

        if (srcPath.startsWith("asset://")) {
            String assetFilePath = srcPath.replace("asset://", "");
            srcStream = context.getAssets().open(assetFilePath);
        } else {
            srcStream = new FileInputStream(new File(srcPath));
        }

        // 检查目标位置的存储空间
        StorageUtils.ensureSpace(
                srcStream.available() * 3, destPath);

        File destFile = new File(destPath);
        if (destFile.exists()) {
            boolean deleteDestFile = destFile.delete();
            if (!deleteDestFile) {
                throw new IOException("delete file: " + destFile + " fail.");
            }
        }
        boolean createFile = destFile.createNewFile();
        if (!createFile) {
            throw new IOException("create file: " + destFile + " fail.");
        }

        OutputStream destStream = new FileOutputStream(new File(destPath));
        byte[] buffer = new byte[1024];
        int nread = 0;

        // Copies in 1 KB chunks and stops when read returns -1 or 0.
        while ((nread = srcStream.read(buffer)) > 0) {
            destStream.write(buffer, 0, nread);
        }

        CommonUtils.close(srcStream);
        CommonUtils.close(destStream);
    }

    /**
     * Reads an APK's signing certificates and converts each certificate's encoded form into a
     * Signature. It uses the first non-directory entry whose name contains AndroidManifest.xml and
     * reads that entry to the end, because a jar entry only reports certificates once its data has
     * been fully read. Returns null when no such entry exists, when it has no certificates, or
     * when any exception occurs.
     */
    public static Signature[] getApkSignatures(String path) {
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(path);

            Certificate[] certificates = null;
            for (Enumeration<JarEntry> jarEntries = jarFile.entries(); jarEntries
                    .hasMoreElements(); ) {
                JarEntry entry = jarEntries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                // Matching uses contains rather than equals, so the first manifest entry at any
                // depth decides the result.
                if (entry.getName().contains("AndroidManifest.xml")) {
                    certificates = getCertificates(jarFile, entry,
                            new byte[2048]);
                    if (certificates == null) {
                        return null;
                    }
                    break;
                }
            }
            if (certificates != null && certificates.length > 0) {
                Signature[] signatures = new Signature[certificates.length];
                for (int j = 0; j < certificates.length; j++) {
                    signatures[j] = new Signature(certificates[j].getEncoded());
                }
                return signatures;
            }
        } catch (Exception e) {
            Log.e(CommonUtils.tag("ApkSignatures"), "get signatures fail: ",
                    e);
        } finally {
            if (Build.VERSION.SDK_INT >= 19) {
                CommonUtils.close(jarFile);
            }
        }
        return null;
    }

    /**
     * Works out the native library flavour from java.library.path and the reported ABIs, and only
     * ever returns arm, arm64 or arm_v7a. A path list holding /system/lib64 but not /system/lib
     * gives arm64. A list holding /system/lib gives arm_v7a when armeabi-v7a is among the ABIs,
     * and arm otherwise. For example, an older device whose CPU_ABI is x86 gets the set {x86,
     * armeabi, armeabi-v7a}, so the result is arm_v7a.
     */
    public static String getCpuArch() {
        String libPath = System.getProperty("java.library.path", "/system/lib");
        if (libPath == null) {
            return "arm";
        }
        // The path list is colon-separated; for example, /system/lib64:/vendor/lib64 has lib64 but
        // no /system/lib, so it yields arm64.
        Set<String> paths = new HashSet<String>(Arrays.asList(libPath
                .split(":")));
        if (paths.contains("/system/lib64") && !paths.contains("/system/lib")) {
            return "arm64";
        } else if (paths.contains("/system/lib")) {
            Set<String> abis = new HashSet<String>();
            // From Lollipop on, the full supported-ABI list is used. Before that, the single
            // CPU_ABI is expanded into the set of ABIs it can also run.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                abis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
            } else {
                if ("arm64-v8a".equals(Build.CPU_ABI)) {
                    abis.add("arm64-v8a");
                    abis.add("armeabi-v7a");
                    abis.add("armeabi");
                } else if ("armeabi-v7a".equals(Build.CPU_ABI)) {
                    abis.add("armeabi-v7a");
                    abis.add("armeabi");
                } else if ("armeabi".equals(Build.CPU_ABI)) {
                    abis.add("armeabi");
                } else if ("x86_64".equals(Build.CPU_ABI)) {
                    abis.add("x86_64");
                    abis.add("x86");
                    abis.add("armeabi");
                    abis.add("armeabi-v7a");
                } else if ("x86".equals(Build.CPU_ABI)) {
                    abis.add("x86");
                    abis.add("armeabi");
                    abis.add("armeabi-v7a");
                } else if ("mips_64".equals(Build.CPU_ABI)) {
                    abis.add("mips_64");
                    abis.add("mips");
                } else if ("mips".equals(Build.CPU_ABI)) {
                    abis.add("mips");
                }
            }
            if (abis.contains("armeabi-v7a")) {
                return "arm_v7a";
            }
            return "arm";
        }
        return "arm";
    }

    /**
     * Extracts the .so entries that match getCpuArch() from an APK into the lib folder, creating
     * the folder if needed and keeping only each entry's file name. Every written file is then
     * read back and its CRC32 compared with the CRC stored in the zip entry. A mismatch closes the
     * zip and throws IOException, which stops the extraction.
     */
    public static void unzipLibs(File apk, String lib) throws IOException {
        File distFolder = new File(lib);
        if (!distFolder.exists() && !distFolder.mkdirs()) {
            throw new IOException("cannot create dest folder: " + distFolder);
        }
        String so = null;
        InputStream soStream = null;
        ZipFile zipFile = new ZipFile(apk);

        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        ZipEntry entry;

        while (entries.hasMoreElements()) {
            entry = entries.nextElement();

            if (entry != null) {
                String entryName = entry.getName();

                // Names containing ../ are skipped so they cannot climb out of the destination
                // folder.
                if (entryName.contains("../")) {
                    continue;
                }

                String cpuArch = getCpuArch();
                boolean match = false;
                if ("arm".equals(cpuArch)) {
                    // arm takes armeabi libraries but rejects armeabi-v7a ones. arm_v7a accepts
                    // both, because contains("armeabi") also matches armeabi-v7a. For example,
                    // lib/armeabi-v7a/libfoo.so matches arm_v7a but not arm.
                    match = entryName.contains("armeabi")
                            && !entryName.contains("armeabi-v7a")
                            && entryName.endsWith(".so");
                } else if ("arm_v7a".equals(cpuArch)) {
                    match = entryName.contains("armeabi")
                            && entryName.endsWith(".so");
                } else if ("arm64".equals(cpuArch)) {
                    match = entryName.contains("arm64-v8a")
                            && entryName.endsWith(".so");
                } else if ("x86".equals(cpuArch)) {
                    match = entryName.contains("x86") && entryName.endsWith(".so");
                } else if ("x86_64".equals(cpuArch) || "mips".equals(cpuArch)
                        || "mips64".equals(cpuArch)) {
                    match = true;
                }

                if (match) {
                    // Keeps only the text after the last separator; for example,
                    // lib/arm64-v8a/libfoo.so is written as libfoo.so directly inside lib.
                    int index = entryName.lastIndexOf(File.separator);
                    so = lib + File.separator + entryName.substring(index + 1);

                    soStream = zipFile.getInputStream(entry);
                    File soFile = new File(so);

                    if (!soFile.exists()) {
                        File parent = soFile.getParentFile();
                        if (!parent.exists()) {
                            if (!parent.mkdirs()) {
                                throw new IOException("cannot create parent dir: " + parent);
                            }
                        }
                        if (!soFile.createNewFile()) {
                            throw new IOException("cannot create dest file: " + soFile);
                        }
                    }
                    OutputStream soOutputStream = new FileOutputStream(soFile);
                    byte[] buffer = new byte[1024 * 1024];
                    int nread = 0;

                    while ((nread = soStream.read(buffer)) > 0) {

                        soOutputStream.write(buffer, 0, nread);
                    }

                    soStream.close();
                    soOutputStream.close();

                    // Reading the written file back means the CRC covers the bytes that actually
                    // reached disk, not just the stream that was copied.
                    CRC32 crc = new CRC32();
                    FileInputStream fileInputStream = new FileInputStream(soFile);
                    CheckedInputStream checkedInputStream = new CheckedInputStream(
                            fileInputStream, crc);
                    byte[] checkBuffer = new byte[4096];
                    while (checkedInputStream.read(checkBuffer, 0, checkBuffer.length) != -1) {
                    }
                    checkedInputStream.close();

                    if (crc.getValue() != entry.getCrc()) {
                        zipFile.close();
                        throw new IOException("unzip so exception, check crc fail.");
                    }
                }
            }
        }
        zipFile.close();
    }

    public static String readCheckCode(Context context, String srcPath) {
        InputStream srcStream = null;
        try {

            if (srcPath.startsWith("asset://")) {
                String assetFilePath = srcPath.replace("asset://", "");
                srcStream = context.getAssets().open(assetFilePath);
            } else {
                srcStream = new FileInputStream(new File(srcPath));
            }

            byte[] head = new byte[32];
            srcStream.read(head, 0, head.length);

            return new String(head, "utf-8");
        } catch (FileNotFoundException e) {
            Log.e("APlugin", "get check code error: ", e);
        } catch (IOException e) {
            Log.e("APlugin", "get check code error: ", e);
        } finally {
            CommonUtils.close(srcStream);
        }

        return null;
    }

    /**
     * Downloads src to dest and blocks until the download finishes, after first checking free
     * space where the base APK lives. Because the FutureTask runs on the calling thread, get()
     * returns at once with the download's stored error, which is rethrown; a null error means
     * success.
     */
    public static void downloadPlugin(AgilePlugin agilePlugin, String src, String dest) throws Exception {
        PluginInfo pluginInfo = agilePlugin.getPluginInfo();
        // The 3L makes the space product a long; for example, a declared size of 10,000,000
        // requires 30,000,000 free bytes.
        StorageUtils.ensureSpace(
                pluginInfo.size * 3L, agilePlugin.getBaseApkFilePath());
        FutureTask<Exception> future = new FutureTask<Exception>(
                new DownloadTask(pluginInfo, src, dest, null));
        future.run();
        Exception err = future.get();
        if (err != null) {
            throw err;
        }
    }

    /**
     * Runs the update check synchronously on the calling thread and returns its result. A null
     * result becomes a NullPointerException, and an exception thrown by the check arrives wrapped
     * in an ExecutionException.
     */
    public static PluginUpdateInfo checkUpdate(AgilePlugin agilePlugin, Context context) throws ExecutionException, InterruptedException {
        FutureTask<PluginUpdateInfo> future = new FutureTask<PluginUpdateInfo>(new UpdateCheckTask(agilePlugin, context, null));
        future.run();
        PluginUpdateInfo updateInfo = future.get();
        if (updateInfo == null) {
            throw new NullPointerException("update result is null.");
        }
        return updateInfo;
    }

    /**
     * Drains the entry through the buffer because a jar entry's certificates only become available
     * after its data has been read to the end. Returns null on an I/O or runtime failure.
     */
    private static Certificate[] getCertificates(JarFile jarFile,
                                                 JarEntry jarEntry, byte[] readBuffer) {
        Certificate[] certs = null;
        try {
            BufferedInputStream bufInput = new BufferedInputStream(jarFile.getInputStream(jarEntry));
            while (bufInput.read(readBuffer, 0, readBuffer.length) != -1) {
            }
            if (bufInput != null) {
                bufInput.close();
            }
            if (jarEntry != null) {
                certs = jarEntry.getCertificates();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return certs;
    }

    /**
     * Parses the agileplugin.json asset, a JSON array of plugin objects, into PluginInfo
     * instances. An entry is kept when it has a url, or else when it has a name, an md5, a
     * positive size and a path; any other entry is logged and dropped. For example, an entry with
     * name, md5 and path but size 0 and no url is rejected. A non-object array element fails the
     * cast with ClassCastException.
     */
    public static List<PluginInfo> loadPluginInfos(Application application)
            throws IOException, JSONException {
        List<PluginInfo> infos = new ArrayList<PluginInfo>();

        InputStream is = application.getAssets().open("agileplugin.json");
        InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuilder sb = new StringBuilder();
        String line;
        // readLine removes the line breaks, which the JSON parser does not need.
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        String text = sb.toString();
        JSONArray array = new JSONArray(text);

        JSONObject info;
        PluginInfo pluginInfo;

        for (int i = 0; i < array.length(); i++) {
            info = (JSONObject) array.get(i);
            pluginInfo = PluginInfo.create(info.toString());

            boolean isValid = (!TextUtils.isEmpty(pluginInfo.name) &&
                    !TextUtils.isEmpty(pluginInfo.md5) &&
                    pluginInfo.size > 0 && !TextUtils.isEmpty(pluginInfo.path)) ||
                    !TextUtils.isEmpty(pluginInfo.url);

            if (isValid) {
                infos.add(pluginInfo);
            } else {
                Log.e("APlugin", "init plugin info error " +
                        "name: " + pluginInfo.name + " md5: "
                        + pluginInfo.md5 + " size: "
                        + pluginInfo.size + " path: "
                        + pluginInfo.path + " url: " + pluginInfo.url);
            }
        }

        CommonUtils.close(reader);
        CommonUtils.close(inputStreamReader);
        CommonUtils.close(is);

        return infos;
    }

    /**
     * Asks the process's ActivityThread, through reflection, for the package object of
     * applicationInfo with code included. The call is made for its effect and the returned object
     * is discarded. Any Throwable is only logged.
     */
    public static void addLoadedApk(ApplicationInfo applicationInfo) {
        try {
            Class<?> activityThreadClass = Class
                    .forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod(
                    "currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);

            Object activityThread = currentActivityThreadMethod.invoke(null);

            Class<?> compatibilityInfoClazz = Class
                    .forName("android.content.res.CompatibilityInfo");
            Method getPackageInfoMethod = activityThreadClass.getDeclaredMethod(
                    "getPackageInfo", ApplicationInfo.class, compatibilityInfoClazz, int.class);
            getPackageInfoMethod.setAccessible(true);
            getPackageInfoMethod.invoke(activityThread, applicationInfo, null,
                    Context.CONTEXT_INCLUDE_CODE);

        } catch (Throwable t) {
            Log.e("APlugin", "add LoadedApk error: ", t);
        }
    }

    /**
     * Runs LoadedApkTask on the main thread and waits for it. The task's boolean result is
     * ignored, and failures are printed rather than thrown.
     */
    public static void setLoadedApk(Application application, ApplicationInfo applicationInfo) {
        FutureTask<Boolean> future = new FutureTask<Boolean>(
                new LoadedApkTask(application, applicationInfo));
        // The task must run inline on the main thread, because posting it and then blocking in
        // get() there would wait on itself.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            future.run();
        } else {
            MainThreadRunner.post(future);
        }
        try {
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When opt start-up is on, rewrites an explicit component in the host package by removing a
     * trailing underscore from each enclosing class name and from the innermost name. Intents
     * without a component, and components from other packages, are left alone. For example,
     * com.a.Main_$Inner_ becomes com.a.Main$Inner. The new component is only set when the full
     * name ends in an underscore.
     */
    public static void fixComponent(Intent intent, AgilePlugin plugin) {
        if (intent != null && plugin.isOptStartUp()) {
            ComponentName component = intent.getComponent();

            if (component != null) {
                String pkgName = plugin.getApplication().getPackageName();
                if (!pkgName.equals(component.getPackageName())) {
                    return;
                }

                String clsName = component.getClassName();
                String res = clsName;

                // 去掉外部类名末尾的 "_"
                while (clsName.contains("$")) {
                    // Each pass cuts off the last $-segment so that every enclosing class name is
                    // checked in turn, from innermost to outermost.
                    clsName = clsName.substring(0, clsName.lastIndexOf("$"));
                    if (clsName.endsWith("_")) {
                        res = res.replace(clsName, clsName.substring(0, clsName.length() - 1));
                    }
                }
                if (res.endsWith("_")) {
                    res = res.substring(0, res.length() - 1);
                    intent.setComponent(new ComponentName(component.getPackageName(), res));
                }
            }
        }
    }

    /**
     * Lets the bundle unparcel plugin classes using the given loader; a null bundle is ignored.
     */
    public static void setClassLoader(Bundle bundle, ClassLoader classLoader) {
        if (bundle != null) {
            bundle.setClassLoader(classLoader);
        }
    }

    /**
     * Lets the intent's extras unparcel plugin classes using the given loader; a null intent is
     * ignored.
     */
    public static void setClassLoader(Intent intent, ClassLoader classLoader) {
        if (intent != null) {
            intent.setExtrasClassLoader(classLoader);
        }
    }
}
