/*
 * With no setters, it is filled from the server's reply.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * A resource package of the game: its version, its zip files (resLists: those still to install,
 * resNum: all of them) and the room they need (downloadedSize, in M).
 */
public class SubPackListEntity {
    private int version;
    /**
     * Can exceed the size of resLists: e.g. resNum 5 with 2 in resLists means 3 are installed
     * already.
     */
    private int resNum;
    /**
     * Despite its name, the room the package needs, in M.
     */
    private long downloadedSize;
    private List<ResItem> resLists;

    public static class ResItem {
        private String name;
        private String url;
        private long size;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public long getSize() {
            return size;
        }
    }

    public int getVersion() {
        return version;
    }

    public int getResNum() {
        return resNum;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public List<ResItem> getResLists() {
        return resLists;
    }
}
