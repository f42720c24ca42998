/*
 * Wraps asynchronous plugin loading in a blocking Callable: call starts PluginLoader.load with a
 * LockListener and blocks until that listener marks the task done. It then returns whatever
 * PluginInfo2 the listener stored, on failure as well as success.
 */
package com.calbetra.agileplugin.alicgh;

import android.content.Context;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.entity.PluginInfo2;
import com.calbetra.agileplugin.loader.PluginLoader;

import java.util.concurrent.Callable;

/**
 *  作用描述: 同步加载插件
 */
class PluginLoadTask implements Callable<PluginInfo2> {
    private final AgilePlugin plugin;
    private Context context;

    boolean done;
    PluginInfo2 result;

    PluginLoadTask(AgilePlugin plugin, Context context, PluginInstaller installer) {
        this.plugin = plugin;
        this.context = context;
    }

    @Override
    public PluginInfo2 call() throws InterruptedException {
        final Object lock = new Object();
        PluginLoader.load(context, plugin, new LockListener(this, lock));
        // Looping on done returns at once if the listener finished first and waits again after a
        // spurious wakeup.
        synchronized (lock) {
            while (!done) lock.wait();
        }
        return result;
    }

}
