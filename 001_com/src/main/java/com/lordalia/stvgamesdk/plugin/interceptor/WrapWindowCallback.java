/*
 * Wraps a window's callback so the plugin sees input before the window does. Key, touch and
 * generic motion events first reset the idle timer and then pass on. A key also goes to the proxy
 * interceptor, and the original callback is asked only when the interceptor declines it. Every
 * other callback method passes its arguments and result through unchanged, so wrapping a window
 * changes nothing but input handling.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;

import java.lang.reflect.Proxy;

/**
 * A window's callback that hands everything to the original one; each key, touch and motion
 * event first counts as the player's input for the idle timer (MainPresenter.resetTimer). Each
 * key goes to the plugin's key interceptor before the window: a key it takes goes no further.
 */
public class WrapWindowCallback implements Window.Callback {
    /**
     * What the key interceptor answers: a Proxy whose handler, KeyEventInvocationHandler, reads
     * the first argument of every call as the key. Proxy hands Object's methods (toString,
     * hashCode, equals) to the handler too, so the proxy stays in this class and is only asked
     * this.
     */
    interface KeyInterceptor {
        boolean dispatchKeyEvent(KeyEvent event);
    }

    /**
     * The callback that was replaced; every call ends here unless the interceptor consumes the
     * key.
     */
    private final Window.Callback original;
    /**
     * Each wrapper builds its own proxy and handler. The proxy is made from the interface's own
     * class loader.
     */
    private final KeyInterceptor keyInterceptor = (KeyInterceptor) Proxy.newProxyInstance(
            KeyInterceptor.class.getClassLoader(), new Class<?>[]{KeyInterceptor.class}, new KeyEventInvocationHandler());

    public WrapWindowCallback(Window.Callback original) {
        this.original = original;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The timer is reset before dispatch, so even a key the interceptor consumes counts as
        // player input.
        MainPresenter.getInstance().resetTimer();
        // The || short-circuits: when the interceptor returns true, the original callback never
        // sees the key and true is returned.
        return keyInterceptor.dispatchKeyEvent(event) || original.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        MainPresenter.getInstance().resetTimer();
        return original.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        MainPresenter.getInstance().resetTimer();
        return original.dispatchGenericMotionEvent(event);
    }

    /**
     * Shortcut keys bypass both the idle timer and the interceptor.
     */
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return original.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        // Trackball events also leave the idle timer alone.
        return original.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return original.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return original.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return original.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return original.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return original.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return original.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        original.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        original.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        original.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        original.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        original.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        original.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return original.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return original.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return original.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return original.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        original.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        original.onActionModeFinished(mode);
    }
}
