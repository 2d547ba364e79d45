/*
 * Builds five plugin working directories beside the app's files directory and keeps them as File
 * fields, which toPaths hands to a new PluginPaths. Each directory is created, if absent, inside
 * the constructor, so making a PluginDirs touches the file system.
 */
package com.plugin.framework.core;

import android.content.Context;

import java.io.File;

/**
 * Creates the plugin working dirs next to the app's files dir:
 * plugins (plugin apks), libs (native libs), dex (optimized dex),
 * plugins_down (downloads), plugins_tmp (temporary files).
 */
public class PluginDirs {

  /**
   * Used only while the constructor runs, to find the files directory.
   */
  private final Context context;

  final File pluginsDir;

  final File libsDir;

  final File dexDir;

  final File downloadDir;

  final File tmpDir;

  public PluginDirs(Context context) {
    this.context = context;
    pluginsDir = createPluginsDir();
    libsDir = createLibsDir();
    dexDir = createDexDir();
    downloadDir = createDownloadDir();
    tmpDir = createTmpDir();
  }

  private File ensureDir(String dirName) {
    // For a files dir of /data/data/app/files and a name d, the result is /data/data/app/d.
    File dir = new File(context.getFilesDir().getParent()
        + File.separator + dirName);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir;
  }

  private File createDownloadDir() {
    return ensureDir(PluginConstants.DEFAULT_DOWNLOAD_PATH);
  }

  private File createLibsDir() {
    return ensureDir(PluginConstants.DEFAULT_PLUGIN_LIBRARY_PATH);
  }

  private File createDexDir() {
    return ensureDir(PluginConstants.DEFAULT_PLUGIN_OPTIMIZED_PATH);
  }

  private File createTmpDir() {
    return ensureDir(PluginConstants.DEFAULT_TEMP_PATH);
  }

  private File createPluginsDir() {
    return ensureDir(PluginConstants.DEFAULT_PLUGIN_INSTALL_PATH);
  }

  public PluginPaths toPaths() {
    return new PluginPaths(this);
  }
}
