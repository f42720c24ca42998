/*
 * Two public string fields with no logic, null until set.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * A game of a banner: its icon's address and its name.
 */
public class ZennoRioBannerItem {
    public String icon;
    public String gameName;
}
