/*
 * A single shared instance holds the one callback to be told how certification ends. Each set
 * replaces the previous callback.
 */
package com.lordalia.stvgamesdk.plugin.module.addication;

import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;

/**
 * Keeps who is told how the real-name certification a payment asks for ends.
 */
public class CertificationHelper {
    private static final CertificationHelper instance = new CertificationHelper();

    private CertificationDialog.CertificationDialogCallback onCertification;

    public static CertificationHelper getInstance() {
        return instance;
    }

    public void setOnCertification(CertificationDialog.CertificationDialogCallback callback) {
        onCertification = callback;
    }
}
