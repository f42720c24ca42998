/*
 * Keeps a per-bizId list of CGPaaSListener callbacks and fans game events out to them. Adding,
 * removing and dispatching are each done by posting a Runnable to the main looper. The list is
 * therefore changed and iterated only on the main thread, and those steps run in the order they
 * were posted. A true return from addListener or removeListener means the change was queued, not
 * that it has already happened. onListener decides whether to post by reading the list size on the
 * calling thread, before any queued adds or removes have run.
 */
package com.alibaba.zennorio;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.service.protocol.CGPaaSListener;
import com.alibaba.zennorio.service.protocol.CGPaaSListenerProtocol;

import java.util.ArrayList;
import java.util.List;

public class CGPaaSListenerManager implements CGPaaSListenerProtocol {

    /**
     * Changed and iterated only inside main-thread runnables. The constructor replaces this
     * initial list with another empty one.
     */
    private List<CGPaaSListener> listeners = new ArrayList<CGPaaSListener>();
    /**
     * Read only by the log calls below.
     */
    private final String mBizId;

    public CGPaaSListenerManager(String bizId) {
        mBizId = bizId;
        listeners = new ArrayList<CGPaaSListener>();
    }


    @Override
    public boolean addListener(final CGPaaSListener cgPaaSListener) {
        LogUtil.e("CGPaaSListenerManager", " addListener mCGPaaSListeners is size :" + listeners + ", mBizId:" + mBizId);
        LogUtil.e("CGPaaSListenerManager", " addListener cgPaaSListener  :" + cgPaaSListener);
        // A null listener returns false and queues nothing. The list field is only assigned at
        // construction, so the first check passes.
        if (listeners != null && cgPaaSListener != null) {

            // A new main-looper Handler is made per call. Posting keeps every list change on the
            // same thread as the dispatch loop, so an add never lands in the middle of an
            // iteration.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("CGPaaSListenerManager", " mCGPaaSListeners.contains(cgPaaSListener) :" + listeners.contains(cgPaaSListener));
                    // The contains check uses equals(), so adding an equal listener twice still
                    // leaves one entry, and that listener is notified once per event.
                    if (!listeners.contains(cgPaaSListener)) {
                        listeners.add(cgPaaSListener);
                    }
                    LogUtil.e("CGPaaSListenerManager", " mCGPaaSListeners.contains(cgPaaSListener) :" + listeners.contains(cgPaaSListener));
                    LogUtil.e("CGPaaSListenerManager", " mCGPaaSListeners.size :" + listeners.size());
                }
            };
            mainHandler.post(myRunnable);
            // True here means only that the add was queued. It runs later, when the main thread
            // reaches the runnable.
            return true;
        }
        return false;
    }

    @Override
    public void onListener(final String handlerId, final String methodLevel, final String type, final String code, final Object msg) {

        LogUtil.e("CGPaaSListenerManager", " mBizId:" + mBizId);

        // The size is read on the calling thread. If a listener's add is still waiting in the main
        // queue, the event is only logged and not delivered.
        if (listeners != null && listeners.size() > 0) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("CGPaaSListenerManager", " onListener Handler code :" + code + " msg:" + msg);
                    // Each listener gets the same arguments, except that methodLevel moves to the
                    // last parameter of onGameEvent.
                    for (CGPaaSListener cgPaaSListener : listeners) {
                        cgPaaSListener.onGameEvent(handlerId, type, code, msg, methodLevel);
                    }
                }
            };
            mainHandler.post(myRunnable);
        } else if (listeners == null) {
            LogUtil.e("CGPaaSListenerManager", " onListener mCGPaaSListeners is null :" + code + " msg:" + msg + " mBizId:" + mBizId);
        } else if (listeners.size() <= 0) {
            LogUtil.e("CGPaaSListenerManager", " onListener mCGPaaSListeners is size 0 mBizId:" + mBizId);
        }
    }

    @Override
    public boolean removeListener(final CGPaaSListener cgPaaSListener) {
        LogUtil.e("CGPaaSListenerManager", " removeListener mCGPaaSListeners is size :" + listeners + ", mBizId:" + mBizId);
        LogUtil.e("CGPaaSListenerManager", " removeListener cgPaaSListener  :" + cgPaaSListener);
        if (listeners != null && cgPaaSListener != null) {

            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    // Removing a listener that is not present does nothing. The method has already
                    // returned true, because the result is decided before this runnable runs.
                    if (listeners.contains(cgPaaSListener)) {
                        listeners.remove(cgPaaSListener);
                    }
                }
            };
            mainHandler.post(myRunnable);
            return true;
        }
        return false;
    }

    @Override
    public void clearData() {

    }
}
