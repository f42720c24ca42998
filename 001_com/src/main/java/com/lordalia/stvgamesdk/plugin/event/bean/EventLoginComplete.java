/*
 * An event whose name is set by the constructor and read from the public field.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

/**
 * A login went through: event "login_complete".
 */
public class EventLoginComplete {
    public String event;

    public EventLoginComplete(String event) {
        this.event = event;
    }
}
