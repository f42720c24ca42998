/*
 * Reads configuration from the application element's manifest meta-data, as strings. getMetaData
 * never returns null. Also reads the privacy text asset.
 */
package com.lordalia.ysdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the app's config: the meta-data of the manifest's application element.
 */
public class ChannelUtils {
    public static final String PRIVACY_ASSET = "privacy.txt";

    /**
     * Any value type comes back as a string, so an integer 100100 gives "100100"; a missing
     * package, bundle or key gives "".
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The channel from YTS_CHANNEL; "" when it is not set.
     */
    public static String getXiaoYSDKChannel(Context context) {
        return getMetaData(context, "YTS_CHANNEL");
    }

    /**
     * 隐私条款文本，assets中没有时为空
     */
    public static String getPrivacyWithAsset(Context context) {
        // Reads the whole asset as UTF-8 and trims it; a missing asset or a read error gives "".
        try (InputStream in = context.getAssets().open(PRIVACY_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8").trim();
        } catch (Exception e) {
            return "";
        }
    }
}
