/*
 * Static helpers for files, streams and packages: recursive delete with an absolute-path
 * whitelist, delete by file-name substring, recursive size, a little-endian int read at an offset
 * taken from the stream itself, intent-filter matching, quiet close, and reading an archive's
 * package info with signatures attached. Each method stands alone. Only
 * getPackageInfoWithSignatures calls other helpers here (formatTag and close).
 */
package com.alibaba.zennorio.alicga;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PluginUtils {

    /**
     * A null path returns false; otherwise this behaves exactly like the File overload.
     */
    public static boolean deleteFiles(String path, HashSet<String> whiteList) {
        if (path != null) {
            return deleteFiles(new File(path), whiteList);
        }
        return false;
    }

    /**
     * Whitelist entries are compared with getAbsolutePath, so they must be absolute paths spelled
     * the same way. A whitelisted child is skipped whole, contents included. A whitelisted root
     * keeps itself but loses its non-whitelisted children. A missing file returns true, and the
     * walk stops at the first failed delete.
     */
    public static boolean deleteFiles(File file, HashSet<String> whiteList) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles != null && childFiles.length > 0) {
                for (File childFile : childFiles) {//若子目录不在白名单里，则递归子目录下所有的文件
                    if (whiteList == null || !whiteList.contains(childFile.getAbsolutePath())) {
                        if (!deleteFiles(childFile, whiteList)) {
                            return false;
                        }
                    }
                }
            }
        }

        if (whiteList == null || !whiteList.contains(file.getAbsolutePath())) {
            // Children are deleted first because File.delete fails on a non-empty directory. For
            // example, take /a holding a.txt and whitelisted /a/keep: a.txt is deleted, /a/keep is
            // skipped, then /a.delete() fails and the call returns false.
            return file.delete();
        }
        return true;
    }

    /**
     * A null or empty matcher returns false. Only regular files whose name contains matcher are
     * deleted. Directories are walked but never removed, even when they end up empty.
     */
    public static boolean deleteFilesContaining(File file, String matcher) {
        if (file == null || matcher == null || matcher.length() <= 0) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles != null && childFiles.length > 0) {
                for (File childFile : childFiles) {
                    if (!deleteFilesContaining(childFile, matcher)) {
                        return false;
                    }
                }
            }
        } else {
            String fileName = file.getName();
            if (fileName.contains(matcher)) {
                return file.delete();
            }
        }
        return true;
    }

    /**
     * Sums File.length over every file beneath folder. A null or missing folder gives 0, and a
     * directory whose listFiles returns null adds nothing.
     */
    public static long getFileSize(File folder) {
        long size = 0;
        if (folder != null && folder.exists()) {
            if (folder.isDirectory()) {
                File[] files = folder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        size += getFileSize(file);
                    }
                }
            } else {
                size = folder.length();
            }
        }
        return size;
    }

    /**
     * Reads the int at offset 16 as N, then the int at absolute offset N + 20, and returns the
     * second one. readInt is big-endian, so reverseBytes turns each into its little-endian value.
     * A null stream, or a failure before the second read, returns 0.
     */
    public static int readIntFromStream(InputStream in) {
        int value = 0;
        if (in == null) {
            return 0;
        }
        try {
            DataInputStream dis = new DataInputStream(in);
            long skipped = 0;

            // skip first 16 bytes
            skipped += dis.skip(16);

            // read 4-bytes, and are little endian
            int centralDirOffset = dis.readInt();
            centralDirOffset = Integer.reverseBytes(centralDirOffset);

            // skip to the target field, relative to the bytes already consumed
            skipped += 4;
            // After the earlier reads, skipped is normally 20, so this skips N + 12 - 20 + 8 = N
            // bytes; e.g. N = 100 lands at offset 120. If the first skip fell short, the smaller
            // skipped makes this skip farther by the same amount.
            skipped += dis.skip(centralDirOffset + 12 - skipped + 8);

            value = dis.readInt();
            value = Integer.reverseBytes(value);
        } catch (Exception e) {
            Log.e("APlugin", "exception: ", e);
        }
        return value;
    }

    public static String formatTag(String tag) {
        return "APlugin[" + tag + "]";
    }

    /**
     * IntentFilter.match returns a negative code on a mismatch, so any value of 0 or above counts
     * as a match. Null or empty filters give false. The MIME type is resolved through the content
     * resolver, so content URIs can match by type.
     */
    public static boolean matchesAnyFilter(Context context,Intent intent,List<IntentFilter> filters ){
        if(filters != null && filters.size() >= 1){
            String action = intent.getAction();
            String mimeType = intent.resolveTypeIfNeeded(context.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            final String TAG = "ComponentList";
            for (IntentFilter intentFilter:filters ) {
                if (intentFilter.match(action,mimeType,scheme,data,categories,TAG) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any exception from close is printed and swallowed.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the signature from META-INF/CERT.RSA; if that fails, parses the signatures from the apk itself.
     * Returns null when the package manager cannot parse the archive.
     */
    public static PackageInfo getPackageInfoWithSignatures(PackageManager packageManager, String apkFilePath) {
        PackageInfo info = null;
        ZipFile zipFile = null;
        Signature[] signatures = null;
        try {
            zipFile = new ZipFile(apkFilePath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (zipEntry != null){
                    // Only the exact entry name META-INF/CERT.RSA is read, and its first
                    // certificate becomes the single Signature. If no such entry exists and
                    // nothing throws, signatures stays null.
                    if ("META-INF/CERT.RSA".equals(zipEntry.getName())) {
                        InputStream inputStream = zipFile.getInputStream(zipEntry);
                        CertificateFactory cf = CertificateFactory.getInstance("X.509");
                        X509Certificate cert = (X509Certificate) cf.generateCertificate(inputStream);
                        Signature signature = new Signature(cert.getEncoded());
                        signatures = new Signature[]{signature};
                        inputStream.close();
                        break;
                    }
                }
            }

        } catch (Exception e) {
            Log.e(formatTag("ApkSignatures"), "get signatures fail: ", e);
            Log.e(formatTag("ApkSignatures"), "try get signatures from apk...");
            long startTime = System.currentTimeMillis();
            // This fallback runs only when the zip scan threw, for example when the file cannot be
            // opened as a zip or the certificate fails to parse.
            signatures = com.calbetra.agileplugin.signature.ApkSignatureReader.getApkSignatures(apkFilePath);
            Log.e(formatTag("ApkSignatures"), "get signatures from apk cost: " + (System.currentTimeMillis() - startTime) + "ms");
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                close(zipFile);
            }
        }

        // The package info is parsed separately from the signature step. Signatures from either
        // path are attached only when this returns non-null.
        info = packageManager.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS
                | PackageManager.GET_PROVIDERS | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA
                | PackageManager.GET_CONFIGURATIONS);
        if (info != null) {
            info.signatures = signatures;
        }
        return info;
    }
}
