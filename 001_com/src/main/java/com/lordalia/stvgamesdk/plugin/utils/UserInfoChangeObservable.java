/*
 * Keeps one shared list of InfoChange observers and hands each of them a new UCUserInfo. Access to
 * the list is synchronized on mObservers, as in Android's Observable.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.database.Observable;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;

/**
 * Tells its observers the account's new details, after the server answered a change.
 */
public class UserInfoChangeObservable extends Observable<InfoChange> {
    private static final UserInfoChangeObservable instance = new UserInfoChangeObservable();

    public static UserInfoChangeObservable getInstance() {
        return instance;
    }

    /**
     * registerObserver throws IllegalStateException for an observer already in the list, so
     * callers can check here first.
     */
    public boolean hasContains(InfoChange observer) {
        synchronized (mObservers) {
            return mObservers.contains(observer);
        }
    }

    public void notifyChanged(UCUserInfo ucUserInfo) {
        synchronized (mObservers) {
            // Walking from the end lets an observer unregister itself during its callback without
            // making the loop skip the one before it; the most recently registered observer hears
            // first.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged(ucUserInfo);
            }
        }
    }
}
