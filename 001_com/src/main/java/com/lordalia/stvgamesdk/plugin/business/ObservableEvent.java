/*
 * Each subclass reads its input from data and acts in run; setData returns the event itself, so
 * one call chain can set and run it.
 */
package com.lordalia.stvgamesdk.plugin.business;

/**
 * One thing the plugin does for the game, with its data (JSON or text).
 */
public abstract class ObservableEvent {
    protected String data;

    /**
     * Returns this, so new X().setData(d).run() works in one line; without a call, data stays
     * null.
     */
    public ObservableEvent setData(String data) {
        this.data = data;
        return this;
    }

    public abstract void run();
}
