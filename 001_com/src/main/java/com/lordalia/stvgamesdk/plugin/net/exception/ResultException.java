/*
 * Exception that carries the server's numeric code next to its message, so a caller can branch on
 * getCode.
 */
package com.lordalia.stvgamesdk.plugin.net.exception;

/**
 * A request that the server refused: its code and message.
 */
public class ResultException extends Exception {
    private final int code;

    public ResultException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
