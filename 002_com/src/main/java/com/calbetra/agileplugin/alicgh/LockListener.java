/*
 * Relays loader callbacks to a waiting PluginLoadTask: success and failure both store the returned
 * info as the task's result, then set done and wake waiters on the shared lock.
 */
package com.calbetra.agileplugin.alicgh;

import com.calbetra.agileplugin.entity.PluginInfo2;
import com.calbetra.agileplugin.entity.PluginUpdateInfo;
import com.calbetra.agileplugin.alicgg.UpdateListener;

/**
 *  作用描述: 同步加载插件
 */
class LockListener implements UpdateListener {
    final PluginLoadTask task;
    final Object lock;

    LockListener(PluginLoadTask task, Object lock) {
        this.task = task;
        this.lock = lock;
    }

    @Override
    public void onSuccess(PluginUpdateInfo info) {
        task.result = (PluginInfo2) info;
        // Setting done under the same lock the waiter holds stops the wakeup from being missed.
        synchronized (lock) {
            task.done = true;
            lock.notifyAll();
        }
    }

    @Override
    public void onFailure(PluginUpdateInfo info) {
        task.result = (PluginInfo2) info;
        synchronized (lock) {
            task.done = true;
            lock.notifyAll();
        }
    }
}
