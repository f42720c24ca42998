/*
 * An empty package-private class with no members.
 */
package com.calbetra.agileplugin.alicgh;

class PluginMarker {
}
