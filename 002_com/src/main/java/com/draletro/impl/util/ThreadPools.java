/*
 * Shares one executor with 5 core threads, up to 30 threads, and a bounded queue of 10 tasks.
 */
package com.draletro.impl.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPools {
    public static final ThreadPoolExecutor executor;

    static {
        ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(10);
        ThreadFactory threadFactory = new ThreadFactory() {
            public final AtomicInteger counter = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "myThreadPool thread:" + counter.getAndIncrement());
            }
        };
        // Threads beyond the 5 core ones are created only once the 10-slot queue is full. With the
        // default abort policy, a task arriving while 30 threads are busy and the queue is full
        // gets RejectedExecutionException. Idle extra threads end after 10000 seconds.
        executor = new ThreadPoolExecutor(5, 30, 10000, TimeUnit.SECONDS, workQueue, threadFactory);
    }
}
