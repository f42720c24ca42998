/*
 * One shared list of Runnables, each run when the user logs out, newest first.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.database.Observable;

/**
 * Tells its observers that the user has logged out.
 */
public class UserLogoutObservable extends Observable<Runnable> {
    private static final UserLogoutObservable instance = new UserLogoutObservable();

    public static UserLogoutObservable getInstance() {
        return instance;
    }

    public void notifyChanged() {
        synchronized (mObservers) {
            // The backward walk allows a Runnable to unregister itself while it runs, without the
            // others being skipped.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).run();
            }
        }
    }
}
