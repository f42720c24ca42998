/*
 * Keeps no current value; it only passes each new value to the observers registered at that
 * moment. Each observer is tied to the page that registered it and is removed the first time a
 * value is set after that page finished.
 */
package com.lordalia.stvgamesdk.plugin.framework.livedata;

import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A value that a view model sets and its page observes: each observer hears every new value on
 * the main thread until its page finishes.
 */
public class MutableLiveData<T> {
    /**
     * Keyed by observer, so observing twice with the same observer keeps one entry, with the
     * latest owner and the first position.
     */
    private final Map<Observer<? super T>, YTSFragment> observers = new LinkedHashMap<>();

    public void observe(YTSFragment owner, Observer<? super T> observer) {
        observers.put(observer, owner);
    }

    /**
     * On the main thread (the plugin's requests answer there).
     */
    public void setValue(T value) {
        // The entries are copied so observers can be removed, or added during onChanged, without
        // disturbing the loop.
        for (Map.Entry<Observer<? super T>, YTSFragment> entry : new ArrayList<>(observers.entrySet())) {
            // Finished owners are pruned only here, when the next value is set.
            if (entry.getValue().isFinished()) {
                observers.remove(entry.getKey());
            } else {
                entry.getKey().onChanged(value);
            }
        }
    }
}
