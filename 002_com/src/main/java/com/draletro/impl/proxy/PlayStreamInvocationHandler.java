/*
 * Adapts decoded-frame callbacks arriving through a dynamic proxy into calls on an
 * OnPlayStreamDataListener. The handler holds reflected accessors for the Y, U and V planes, their
 * strides, and a retain/release pair. When the proxied onDecodedFrameData call arrives, it wraps
 * the first argument in an I420BufferWrapper whose getters run those accessors on that object. It
 * then passes the wrapper and the remaining five arguments to the listener. Every other proxied
 * method is ignored.
 */
package com.draletro.impl.proxy;

import android.util.Log;

import com.draletro.impl.util.SdkLog;
import com.draletro.impl.util.SdkUtils;
import com.draletro.play.sdk.I420BufferWrapper;
import com.draletro.play.sdk.OnPlayStreamDataListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public final class PlayStreamInvocationHandler implements InvocationHandler {
    /**
     * These methods are invoked reflectively with no arguments on the buffer object that arrives
     * as the callback's first argument.
     */
    public final Method dataYMethod, dataUMethod, dataVMethod, strideYMethod, strideUMethod, strideVMethod, retainMethod, releaseMethod;
    public final OnPlayStreamDataListener listener;

    public PlayStreamInvocationHandler(Method dataYMethod, Method dataUMethod, Method dataVMethod, Method strideYMethod, Method strideUMethod, Method strideVMethod, Method retainMethod, Method releaseMethod, OnPlayStreamDataListener listener) {
        this.dataYMethod = dataYMethod;
        this.dataUMethod = dataUMethod;
        this.dataVMethod = dataVMethod;
        this.strideYMethod = strideYMethod;
        this.strideUMethod = strideUMethod;
        this.strideVMethod = strideVMethod;
        this.retainMethod = retainMethod;
        this.releaseMethod = releaseMethod;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Matching is by substring of the method name, so any method whose name contains
        // onDecodedFrameData takes this path, and all others fall through to return null.
        if (method.getName().contains("onDecodedFrameData")) {
            try {
                // The wrapper captures args[0] and reads it lazily, so each getter call performs a
                // fresh reflective invocation on that object rather than returning a cached value.
                I420BufferWrapper wrapper = new I420BufferWrapper() {

                    @Override
                    public ByteBuffer getDataU() {
                        try {
                            // Any failure, including a result that is not a ByteBuffer
                            // (ClassCastException), yields null instead of reaching the listener
                            // as an exception.
                            return ((ByteBuffer) dataUMethod.invoke(args[0]));
                        } catch (Exception e) {
                            return null;

                        }
                    }

                    @Override
                    public ByteBuffer getDataV() {
                        try {
                            return ((ByteBuffer) dataVMethod.invoke(args[0]));
                        } catch (Exception e) {
                            return null;
                        }
                    }

                    @Override
                    public ByteBuffer getDataY() {
                        try {
                            return ((ByteBuffer) dataYMethod.invoke(args[0]));
                        } catch (Exception e) {
                            return null;
                        }
                    }

                    @Override
                    public int getStrideU() {
                        // Zero is returned both for a failed reflective call and for a genuine
                        // stride of zero, so the two cases cannot be told apart.
                        int ret = 0;
                        try {
                            ret = (int) strideUMethod.invoke(args[0]);
                        } catch (Exception e) {
                        }
                        return ret;
                    }

                    @Override
                    public int getStrideV() {
                        int ret = 0;
                        try {
                            ret = (int) strideVMethod.invoke(args[0]);
                        } catch (Exception e) {
                        }
                        return ret;
                    }

                    @Override
                    public int getStrideY() {
                        int ret = 0;
                        try {
                            ret = (int) strideYMethod.invoke(args[0]);
                        } catch (Exception e) {
                        }
                        return ret;
                    }

                    @Override
                    public void release() {
                        try {
                            // Failures in release and retain are swallowed, so the listener gets
                            // no signal that the call never reached the buffer object.
                            releaseMethod.invoke(args[0]);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void retain() {
                        try {
                            retainMethod.invoke(args[0]);
                        } catch (Exception e) {

                        }
                    }
                };
                // Arguments 1 to 4 are unboxed as ints and argument 5 as a Long; a differently
                // typed or shorter array throws here, and the catch below drops the frame.
                // Exceptions thrown by the listener itself are caught the same way.
                listener.onDecodedFrameData(
                        wrapper,
                        (int) args[1],
                        (int) args[2],
                        (int) args[3],
                        (int) args[4],
                        (Long) args[5]);

            } catch (Exception e) {
                // The exception is logged only while debug logging is on; either way the proxy
                // call returns null.
                if (SdkUtils.debugEnabled)
                    Log.e("LppSDK", SdkLog.buildLogMessage("SDKProxy", "releaseGamePadAsync"), e);
            }
        }
        return null;
    }
}
