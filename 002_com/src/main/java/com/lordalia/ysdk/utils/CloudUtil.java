/*
 * Reads the cloud flags from the manifest meta-data through the Application that Global finds by
 * reflection.
 */
package com.lordalia.ysdk.utils;

/**
 * The app's cloud config: YTS_IS_CLOUD (the app runs inside the cloud instance) and
 * YTS_CLOUD_TYPE ("cloud_stream", "sub_pack_stream" for fusion packages, or empty).
 */
public class CloudUtil {

    public static boolean isCloud() {
        // parseBoolean is true only for "true", ignoring case; a missing or empty value is false.
        return Boolean.parseBoolean(ChannelUtils.getMetaData(Global.getApplication(), "YTS_IS_CLOUD"));
    }

    public static String getCloudType() {
        return ChannelUtils.getMetaData(Global.getApplication(), "YTS_CLOUD_TYPE");
    }
}
