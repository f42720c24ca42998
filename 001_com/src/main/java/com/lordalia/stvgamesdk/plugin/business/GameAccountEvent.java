/*
 * Stores the role the game reports so later plugin code can read it from the preferences.
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * Keeps the game role the game reports (data: GameAccount JSON).
 */
public class GameAccountEvent extends ObservableEvent {
    public static final String GAME_ACCOUNT = "gameAccount";

    @Override
    public void run() {
        LOG.i("GameAccountEvent", "game account " + data);
        // Stored as the raw string under gameAccount, not parsed, so a bad JSON text is kept as it
        // is; each report overwrites the last.
        PreferenceUitl.getInstance(Launcher.activity).saveString(GAME_ACCOUNT, data);
    }
}
