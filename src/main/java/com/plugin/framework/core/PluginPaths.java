/*
 * Holds a read-only copy of the directories built by PluginDirs; its package-private constructor
 * lets only code in this package create one.
 */
package com.plugin.framework.core;

import java.io.File;

public class PluginPaths {

  private final File pluginsDir;

  private final File libsDir;

  private final File dexDir;

  private final File downloadDir;

  private final File tmpDir;

  /**
   * Copies the File references; no directory is created or checked here.
   */
  PluginPaths(PluginDirs pluginDirs) {
    pluginsDir = pluginDirs.pluginsDir;
    libsDir = pluginDirs.libsDir;
    dexDir = pluginDirs.dexDir;
    downloadDir = pluginDirs.downloadDir;
    tmpDir = pluginDirs.tmpDir;
  }

  public File getPluginsDir() {
    return pluginsDir;
  }

  public File getLibsDir() {
    return libsDir;
  }

  public File getDexDir() {
    return dexDir;
  }

  public File getDownloadDir() {
    return downloadDir;
  }
}
