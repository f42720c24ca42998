/*
 * Supplies two lazily created executors. The main-thread executor runs a task inline when already
 * on the main looper and posts it otherwise. The network pool keeps poolSize core threads and has
 * no practical maximum. Its SynchronousQueue hands each task straight to a thread, so a task that
 * no idle thread takes starts a new thread. Because of allowCoreThreadTimeOut, every thread, core
 * or not, ends after 15 idle seconds.
 */
package com.draletro.impl.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskExecutor {

    public static final class MainThreadExecutor implements Executor {

        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable command) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                handler.post(command);
            }
        }
    }

    /**
     * Clamps processors minus one into the range 2 to 4. For example, 8 cores give 4, 4 cores give
     * 3, and 2 cores give 1, raised to 2.
     */
    public static final int poolSize = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));

    public static ThreadPoolExecutor threadPool = null;

    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static MainThreadExecutor mainThreadExecutor;

    public static synchronized MainThreadExecutor getMainThreadExecutor() {
        if (mainThreadExecutor == null) {
            mainThreadExecutor = new MainThreadExecutor();
        }

        return mainThreadExecutor;
    }

    public static synchronized Executor getNetworkExecutor() {
        // The flag flips only once, so the pool is built a single time and later calls return the
        // same instance.
        if (initialized.compareAndSet(false, true)) {
            threadPool = new ThreadPoolExecutor(poolSize,
                    Integer.MAX_VALUE,
                    15L,
                    TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    new ThreadFactory() {
                        public final AtomicInteger counter = new AtomicInteger(1);

                        @Override
                        public final Thread newThread(Runnable r) {
                            return new Thread(r, "NetWork IO #" + counter.getAndIncrement());
                        }
                    });
            threadPool.allowCoreThreadTimeOut(true);
        }

        return threadPool;
    }
}
