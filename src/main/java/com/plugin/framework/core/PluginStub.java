/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.plugin.framework.core;

class PluginStub {
}
