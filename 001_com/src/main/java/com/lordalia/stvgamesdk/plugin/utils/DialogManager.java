/*
 * Holds one shared list of weak references to dialogs. Adding a dialog still lets the garbage
 * collector free it, and its entry then reads null.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the plugin's dialogs that asked to be kept, without keeping them alive.
 */
public class DialogManager {
    private static final DialogManager instance = new DialogManager();

    private final List<WeakReference<Dialog>> dialogs = new ArrayList<>();

    public static DialogManager getInstance() {
        return instance;
    }

    public void addDialog(Dialog dialog) {
        dialogs.add(new WeakReference<>(dialog));
    }
}
