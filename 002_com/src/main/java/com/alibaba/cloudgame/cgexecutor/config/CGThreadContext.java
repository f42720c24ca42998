/*
 * Holds process-wide executor settings in a singleton. Its Builder collects settings and, in
 * builder(), copies them into static fields of ExecutorConfig, HandlerThreadFactory, ExecutorUtils
 * and this class. Setters only fill Builder fields, so nothing takes effect until builder() runs.
 * For each faker slot, a custom implementation set on the Builder is used as is; otherwise
 * builder() creates the default CG faker and copies the matching list or map into it. Calling
 * builder() again overwrites all these statics, including the global handler factory.
 */
package com.alibaba.cloudgame.cgexecutor.config;

import android.content.Context;

import com.alibaba.cloudgame.cgexecutor.tbhandler.HandlerThreadFactory;
import com.alibaba.cloudgame.cgexecutor.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CGThreadContext {

    public static final String TAG = "CGThreadContext:";

    /**
     * Eagerly created single instance; builder() changes this object and returns it.
     */
    private static final CGThreadContext mInstance = new CGThreadContext();

    /**
     * Set by builder() from the Builder's debug flag. When true, the faker classes log every
     * lookup with Log.i.
     */
    public static boolean sDebug = false;

    /**
     * Chooses the key strategy in CGThreadKeyCreator: true walks the call stack, false uses a
     * default ThreadFactory's thread name.
     */
    public static boolean METHOD_TRACE = true;

    /**
     * Fallback that CGThreadKeepAliveTimeFaker returns when no key in its whitelist matches;
     * builder() replaces it with the Builder's mKeepAlive, which defaults to 3000.
     */
    public static long KEEP_ALIVE_TIME = 3000;

    private Context mContext;

    private Builder mBuilder;

    private CGThreadContext() {
    }

    public static CGThreadContext getInstance() {
        return mInstance;
    }

    public static class Builder {

        private boolean debug = false;

        /**
         * Copied into ExecutorConfig.sFake by builder().
         */
        private int mThreadFake = 1;

        private long mKeepAlive = 3000L;

        private Context mContext;

        private ExecutorUtils.ThreadKeyCreator mThreadKeyCreator;

        private ExecutorUtils.ThreadFaker mThreadFaker;

        /**
         * Substrings that builder() copies into the default CGThreadFaker; a custom ThreadFaker
         * set on the Builder never sees them.
         */
        private List<String> mThreadFakerBlackList = new ArrayList<>();

        private ExecutorUtils.ThreadKeepAliveTimeFaker mThreadKeepAliveTimeFaker;

        /**
         * Substring-to-time entries copied into the default CGThreadKeepAliveTimeFaker.
         */
        private Map<String, Long> mKeepAliveTimeWhiteList = new HashMap<>();

        private ExecutorUtils.ThreadCorePoolSizeFaker mThreadCorePoolSizeFaker;

        private Map<String, Integer> mThreadCorePoolSizeWhiteList = new HashMap<>();

        private ExecutorUtils.HandlerThreadFaker mHandlerThreadFaker;

        private int mHandlerThreadFake = 1;

        /**
         * Thread count for the global handler factory; used only when setHandlerFactory was not
         * called.
         */
        private int mGlobaHanderThreadCount = 2;

        private HandlerThreadFactory.HandlerFactory mHandlerFactory;

        private List<String> mHandlerThreadFakerWhite = new ArrayList<>();

        /**
         * Merges into the existing map, so repeated calls add up. A later call with the same key
         * overwrites the earlier value.
         */
        public Builder addCGKeepAliveTimeWhites(Map<String, Long> white) {
            mKeepAliveTimeWhiteList.putAll(white);
            return this;
        }

        /**
         * Replaces the map with the caller's own map instead of merging, so only the last call's
         * entries reach builder(). Changes the caller makes to that map before builder() are also
         * picked up.
         */
        public Builder addCorePoolSizeWhite(Map<String, Integer> white) {
            mThreadCorePoolSizeWhiteList = white;
            return this;
        }

        /**
         * Replaces the list with the caller's own list rather than adding to it, unlike
         * addThreadPoolBlack.
         */
        public Builder addHandlerThreadFakerWhite(List<String> white) {
            mHandlerThreadFakerWhite = white;
            return this;
        }

        /**
         * Adds to the blacklist, so repeated calls accumulate.
         */
        public Builder addThreadPoolBlack(List<String> black) {
            mThreadFakerBlackList.addAll(black);
            return this;
        }

        /**
         * Defaults are resolved here, not in the setters, so setters may be called in any order
         * before this call.
         */
        public CGThreadContext builder() {

            mInstance.mContext = mContext;
            CGThreadContext.sDebug = debug;
            // Setting FakeThread Switch
            ExecutorConfig.sFake = mThreadFake;
            ExecutorConfig.sHandlerThreadFake = mHandlerThreadFake;

            // HanderFactory Init
            if (mHandlerFactory != null) {
                // A supplied factory wins and mGlobaHanderThreadCount is ignored; otherwise a
                // factory is created with that many threads, 2 by default.
                HandlerThreadFactory.factory = mHandlerFactory;
            } else {
                // Creating Global Handler Thread
                HandlerThreadFactory.factory = HandlerThreadFactory.createHandlerFactory(mGlobaHanderThreadCount);
            }

            // The whitelist is copied at this moment, so entries added to the Builder after
            // builder() have no effect.
            if (mHandlerThreadFaker == null) {
                CGHandlerThreadFaker defaultHandlerThreadFaker = new CGHandlerThreadFaker();
                defaultHandlerThreadFaker.addAll(mHandlerThreadFakerWhite);
                mHandlerThreadFaker = defaultHandlerThreadFaker;
            }

            // Setting ThreadKeyCreator
            if (mThreadKeyCreator == null) {
                mThreadKeyCreator = new CGThreadKeyCreator();
            }

            // Setting ThreadPool BlackList Handler
            if (mThreadFaker == null) {
                CGThreadFaker defaultThreadFaker = new CGThreadFaker();
                defaultThreadFaker.addAll(mThreadFakerBlackList);
                mThreadFaker = defaultThreadFaker;
            }

            //Setting ThreadPool KeeAliveTime WhiteList Handler
            if (mThreadKeepAliveTimeFaker == null) {
                CGThreadKeepAliveTimeFaker defaultThreadKeepAliveTimeFaker = new CGThreadKeepAliveTimeFaker();
                defaultThreadKeepAliveTimeFaker.puts(mKeepAliveTimeWhiteList);
                mThreadKeepAliveTimeFaker = defaultThreadKeepAliveTimeFaker;
            }
            // CGThreadKeepAliveTimeFaker reads this static on each lookup, so setting it after the
            // faker was created still applies.
            KEEP_ALIVE_TIME = mKeepAlive;

            //Setting ThreadPool CorePoolSize WhiteList Handler
            if (mThreadCorePoolSizeFaker == null) {
                CGThreadCorePoolSizeFaker cgThreadCorePoolSizeFaker = new CGThreadCorePoolSizeFaker();
                cgThreadCorePoolSizeFaker.puts(mThreadCorePoolSizeWhiteList);
                mThreadCorePoolSizeFaker = cgThreadCorePoolSizeFaker;
            }

            // Insert ExecutorUtils config
            ExecutorUtils.creator = mThreadKeyCreator;
            // These assignments publish the resolved fakers; only ExecutorUtils.creator is
            // assigned on the unnumbered line above.
            ExecutorUtils.sThreadFaker = mThreadFaker;
            ExecutorUtils.sThreadKeepAliveTimeFaker = mThreadKeepAliveTimeFaker;
            ExecutorUtils.sThreadCorePoolSizeFaker = mThreadCorePoolSizeFaker;
            ExecutorUtils.sHandlerThreadFaker = mHandlerThreadFaker;
            return mInstance;
        }

        public Builder setContext(Context context) {
            mContext = context;

            return this;
        }

        public Builder setCorePoolSizeFaker(ExecutorUtils.ThreadCorePoolSizeFaker corePoolSizeFaker) {
            mThreadCorePoolSizeFaker = corePoolSizeFaker;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;

        }

        public Builder setGlobaHanderThreadCount(int count) {
            mGlobaHanderThreadCount = count;
            return this;
        }

        public Builder setHandlerFactory(HandlerThreadFactory.HandlerFactory factory) {
            mHandlerFactory = factory;
            return this;
        }

        public Builder setHandlerThreadFake(int fake) {
            mHandlerThreadFake = fake;
            return this;
        }

        public Builder setHandlerThreadFaker(ExecutorUtils.HandlerThreadFaker faker) {
            mHandlerThreadFaker = faker;
            return this;
        }

        public Builder setKeepAlive(long keepAlive) {
            mKeepAlive = keepAlive;
            return this;
        }

        public Builder setThreadFake(int threadFake) {
            mThreadFake = threadFake;
            return this;
        }

        public Builder setThreadFaker(ExecutorUtils.ThreadFaker threadFaker) {
            mThreadFaker = threadFaker;
            return this;
        }

        public Builder setThreadKeepAliveTimeFaker(ExecutorUtils.ThreadKeepAliveTimeFaker threadKeepAliveTimeFaker) {
            mThreadKeepAliveTimeFaker = threadKeepAliveTimeFaker;
            return this;
        }

        public Builder setThreadKeyCreator(ExecutorUtils.ThreadKeyCreator threadKeyCreator) {
            mThreadKeyCreator = threadKeyCreator;
            return this;
        }
    }

    /**
     * Each call makes a fresh Builder with all defaults and stores it in mBuilder, dropping
     * settings from any earlier Builder that was never built.
     */
    public Builder getBuilder() {
        mBuilder = new Builder();
        return mBuilder;
    }
}
