package com.lordalia.stvgamesdk.plugin.windows;

/**
 * The real-name certification.
 */
public class CertificationDialog {

    /**
     * How the certification ends.
     */
    public interface CertificationDialogCallback {
        void ok();

        void cancel();
    }
}
