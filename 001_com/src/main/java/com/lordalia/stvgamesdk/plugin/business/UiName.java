/*
 * Compares a name with the ad control's current UI name, and gives false while no launcher
 * instance exists.
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;

/**
 * The game's screen now, by its name.
 */
public class UiName {

    public static boolean isThisUi(String name) {
        return Launcher.getInstance() != null && name.equals(Launcher.getInstance().getAdControl().getCurrentUIName());
    }
}
