/*
 * A plain holder for an event name and its map of values. The name has no setter, so it is fixed
 * by the constructor or stays null after the no-argument one.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import java.util.Map;

/**
 * A message between the stream side and the cloud side: {"event":..,"value":{..}}.
 */
public class ApiEventMsg {
    private String event;
    private Map<String, Object> value;

    public ApiEventMsg() {
    }

    public ApiEventMsg(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public Map<String, Object> getValue() {
        return value;
    }

    public void setValue(Map<String, Object> value) {
        this.value = value;
    }
}
