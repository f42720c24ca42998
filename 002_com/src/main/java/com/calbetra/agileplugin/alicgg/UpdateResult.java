/*
 * Holds the outcome of a plugin update query: a success flag, an error code, a message, and
 * optional details of the package to fetch.
 */
package com.calbetra.agileplugin.alicgg;

/**
 *
 * 更新的插件的时候的Result
 */
public class UpdateResult {

    public boolean success = false;
    public int errorCode = 0;
    public String message = "";

    public static class UpdateInfo {

        public int type;
        public String url;
        public String md5;
        public int size;
        public boolean force;
        public String name;
        public String path;
        public long versionCode;
    }

    public UpdateInfo info;
}
