/*
 * Holds whether the server finds the stored login token still valid.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class CheckTokenResult {
    private boolean isValid;

    public boolean isIsValid() {
        return isValid;
    }
}
