/*
 * Builds a View from a view name given as a string.
 */
package com.calbetra.agileplugin;

import android.view.View;

public interface PluginViewFactory {
    View createView(String viewName);
}
