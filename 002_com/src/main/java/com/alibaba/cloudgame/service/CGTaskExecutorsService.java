/*
 * Runs background tasks on one shared, lazily built pool whose threads are named "CGTaskExecutors
 * #n" and run at the lowest thread priority. Callers go through getInstance().submit; the first
 * submit builds the pool under the class lock and later calls reuse it. A task the pool refuses is
 * dropped after its stack trace is printed.
 */
package com.alibaba.cloudgame.service;

import com.alibaba.cloudgame.cgexecutor.threadpool.CGThread;
import com.alibaba.cloudgame.cgexecutor.threadpool.CGThreadPoolExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 封装下ACG 内部使用的线程池，统一线程的命名规范
 */
public class CGTaskExecutorsService {
    private static final String TAG = "CGTaskExecutorsService";

    static final int KEEP_ALIVE_SECONDS = 30;
    static final int MAXIMUM_POOL_SIZE = 5;
    static final int DEFAULT_CORE_POOL_SIZE = 2;
    static final int DEFAULT_PRIORITY = 1;
    /**
     * Bounded at 128 entries. Under ThreadPoolExecutor's rules, threads beyond the two core ones
     * start only once this queue is full, up to five in total. With five busy threads and 128
     * queued tasks, the next submit is refused.
     */
    static final BlockingQueue<Runnable> POOL_WORK_QUEUE =
            new LinkedBlockingQueue<>(128);

    static class SendThreadFactory implements ThreadFactory {

        /**
         * Starts at 1 so the first thread is #1. It is atomic because a pool may create threads
         * for several submitting threads at once.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        int priority;

        public SendThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            int number = threadNumber.getAndIncrement();
            Thread thread = new CGThread(r, "CGTaskExecutors #" + number);
            thread.setPriority(priority);
            return thread;
        }
    }

    static volatile ThreadPoolExecutor sThreadPoolExecutor;

    private static synchronized ExecutorService getDefaultThreadPoolExecutor() {
        if (sThreadPoolExecutor == null) {
            sThreadPoolExecutor = new CGThreadPoolExecutor(DEFAULT_CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                    KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, POOL_WORK_QUEUE,
                    new SendThreadFactory(DEFAULT_PRIORITY));
            // Core threads also exit after 30 idle seconds, so an idle pool holds no threads.
            sThreadPoolExecutor.allowCoreThreadTimeOut(true);
        }
        return sThreadPoolExecutor;
    }


    private CGTaskExecutorsService() {
    }

    private static class SingleHolder {
        static CGTaskExecutorsService INSTANCE = new CGTaskExecutorsService();
    }

    public static CGTaskExecutorsService getInstance() {
        return SingleHolder.INSTANCE;
    }

    public final void submit(final Runnable runnable) {
        try {
            getDefaultThreadPoolExecutor().submit(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
