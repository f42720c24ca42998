/*
 * A generic holder of one reply, T being the type of data; it has no accessors.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A reply of the game server as a whole: its code, message and data.
 */
public class BaseModel<T> {
    private int code;
    private String msg;
    private T data;
}
