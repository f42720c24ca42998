/*
 * A singleton registry that maps event names to WSEvent handlers. dispatch looks a name up and
 * runs its handler on the calling thread.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import com.lordalia.stvgamesdk.plugin.im.imevent.WSEvent;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The handlers of pushed messages, by event name.
 */
public class MQTTMessageEvent {
    private static final MQTTMessageEvent instance = new MQTTMessageEvent();

    /**
     * A concurrent map, so registration and lookup may happen on different threads. Registering a
     * name again replaces the earlier handler, and ConcurrentHashMap rejects null names and
     * handlers.
     */
    private final Map<String, WSEvent> events = new ConcurrentHashMap<>();

    public static MQTTMessageEvent getInstance() {
        return instance;
    }

    public void resgisterEvent(String name, WSEvent event) {
        events.put(name, event);
    }

    /**
     * Hands a message pushed under the event name to its handler.
     *
     * @return false when no handler is registered for it
     */
    public boolean dispatch(String name, String msg) {
        WSEvent event = events.get(name);
        // The log shows whether a handler was found, which helps when a pushed event seems
        // ignored.
        LOG.i("MQTTMessageEvent", name + " -> " + (event != null));
        if (event != null) {
            event.run(msg);
        }
        return event != null;
    }
}
