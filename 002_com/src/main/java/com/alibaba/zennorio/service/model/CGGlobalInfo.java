/*
 * Holds an ak/sk/token triple. Every getter and updateInfo are synchronized on the instance, so
 * updateInfo replaces all three fields together and no single getter sees a half-applied update.
 */
package com.alibaba.zennorio.service.model;

public class CGGlobalInfo {
    private String ak;
    private String sk;
    private String token;

    public CGGlobalInfo(String ak, String sk, String token) {
        this.ak = ak;
        this.sk = sk;
        this.token = token;
    }

    public synchronized String getAk() {
        return ak;
    }

    public synchronized String getSk() {
        return sk;
    }

    public synchronized String getToken() {
        return token;
    }

    /**
     * Reading getAk, getSk and getToken one after another can still mix values from before and
     * after an update, because each getter takes the lock separately.
     */
    public synchronized void updateInfo(String ak, String sk, String token) {
        this.ak = ak;
        this.sk = sk;
        this.token = token;
    }

    @Override
    public String toString() {
        return "CGGlobalInfo{" +
                "ak='" + ak + '\'' +
                ", sk='" + sk + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
