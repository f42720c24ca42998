/*
 * A callback that receives each new value set on a MutableLiveData.
 */
package com.lordalia.stvgamesdk.plugin.framework.livedata;

public interface Observer<T> {
    void onChanged(T t);
}
