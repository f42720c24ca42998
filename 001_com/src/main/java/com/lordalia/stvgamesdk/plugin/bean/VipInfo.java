/*
 * Filled from the server's reply without setters; remainDays is counted from today.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The user's cloud VIP: userType 1 a VIP, until vipEndTime (yyyy-MM-dd), remainDays from today.
 */
public class VipInfo {
    private int userType;
    private int remainDays;
    private String vipEndTime;

    public int getUserType() {
        return userType;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }
}
