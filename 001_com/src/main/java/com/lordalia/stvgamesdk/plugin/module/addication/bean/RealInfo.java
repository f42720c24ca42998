/*
 * Holds the certified name and id card number, exposed only through getters.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.bean;

/**
 * The real name and id card number the user was certified with (empty when not certified).
 */
public class RealInfo {
    private String name;
    private String idcard;

    public String getName() {
        return name;
    }

    public String getIdcard() {
        return idcard;
    }
}
