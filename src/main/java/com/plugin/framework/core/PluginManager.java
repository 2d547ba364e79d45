package com.plugin.framework.core;

import android.app.Application;
import android.content.Context;

import dalvik.system.DexClassLoader;

import com.plugin.framework.error.PIFException;
import com.plugin.framework.log.PIFLogger;
import com.plugin.framework.util.SharedPrefs;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The manager class that provides static method to interact with plugins.
 *
 */
public final class PluginManager {

  /*============================  Internal API[BEGIN]  ===========================*/

  /*package*/ static PluginManager init(Application app) {
    // A null app fails here, before any locking. After the first call the argument is ignored and
    // the existing instance is returned.
    if (app == null) {
      throw new IllegalArgumentException();
    }
    // Checked again inside the lock so two racing threads cannot both construct a manager.
    if (null == instance) {
      synchronized (PluginManager.class) {
        if (null == instance) {
          instance = new PluginManager(app);
        }
      }
    }
    return instance;
  }

  /**
   *
   * Replace the {@link ClassLoader} of the host's LoadedApk with a
   * {@link DexClassLoader} over the plugin archive, parented by the host class loader.
   *
   * mLoadedApk.mClassLoader = new DexClassLoader(pluginArchive,mDexOutputDir, mLibsDir,
   * mLoadedApk.mClassLoader);
   *
   * @param pluginContainer
   *            Plugin to load.
   *
   * @throws ClassNotFoundException
   *             Find class failed.
   * @throws NoSuchFieldException
   *             Find field failed.
   * @throws IllegalAccessException
   *             Access field failed.
   */
  @SuppressWarnings("rawtypes")
  private final void replaceClassLoader(final Plugin pluginContainer)
      throws ClassNotFoundException, IllegalAccessException,
      NoSuchFieldException {

    // A null plugin is only logged, and the host class loader stays in place.
    if (null == pluginContainer) {

      PIFLogger.d("PluginAgent",
          "[replaceClassLoader] Illegal parameter error.");

      return;
    }

    // The parent is the host loader captured at construction. Repeated calls therefore replace the
    // loader instead of stacking plugin loaders, and host classes win under parent-first
    // delegation.
    ClassLoader classLoader = new DexClassLoader(
        pluginContainer.getLocation(),
        pluginDirs.getDexDir().getAbsolutePath(),
        pluginDirs.getLibsDir().getAbsolutePath(),
        mHostClassLoader);

    // Hidden framework fields are reached by reflection. If a platform lacks them,
    // NoSuchFieldException propagates and start() wraps it.
    Field mLoadedApkField = Application.class
        .getDeclaredField("mLoadedApk");

    mLoadedApkField.setAccessible(true);

    Object mLoadedApk = mLoadedApkField.get(application);

    Field mClassLoaderField = Class.forName("android.app.LoadedApk")
        .getDeclaredField("mClassLoader");

    mClassLoaderField.setAccessible(true);

    // From here the LoadedApk hands out the plugin loader in place of the host loader.
    mClassLoaderField.set(mLoadedApk, classLoader);
  }

  private void loadPlugins() throws PIFException {
    PIFLogger.d("PluginAgent", "Start to load plugin");
    long startTime = System.currentTimeMillis();
    File dir = pluginDirs.getPluginsDir();
    if(!dir.exists() || !dir.isDirectory()){
      throw new PIFException(PIFException.ERROR_NOT_FOUND_INSTALL_DIR);
    }
    // The order of listFiles() is unspecified, so with several archives the one that loads is not
    // fixed. An archive that fails to parse throws and ends the whole scan.
    for(File pluginFile : dir.listFiles()){
      Plugin plugin = Plugin.getPluginInfo(appContext,pluginFile);
      if(plugin == null){
        continue;
      }else if (plugin.getPluginId() == PluginConstants.INVALID_PLUGIN_ID) {
        throw new PIFException(PIFException.ERROR_INVALID_PLUGIN_ID);
      }
      currentPlugin = plugin;
      // only the first parsed archive is used
      break;
    }
    // Reached when the plugins dir holds no files.
    if(currentPlugin == null){
      throw new PIFException(PIFException.ERROR_NOT_FOUND_PLUGIN);
    }

    PIFLogger.i("PluginAgent", "Load plugin spend : " + (System.currentTimeMillis() - startTime));
  }

  private PluginManager(Application app) {
    if (app == null) {
      throw new NullPointerException();
    }
    this.application = app;
    this.appContext = application.getApplicationContext();
    // Captured before replaceClassLoader runs, so it always holds the host loader.
    mHostClassLoader = appContext.getClassLoader();
    config = new SharedPrefs(appContext, "plugin.conf", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    pluginDirs = new PluginDirs(appContext).toPaths();
  }

  /*============================  Internal API[END]  =============================*/

  /*============================  PUBLIC API[BEGIN]  =============================*/

  public static PluginManager getInstance() {
    return instance;
  }

  public Plugin getCurrentPlugin() {
    return currentPlugin;
  }

  public PluginPaths getPluginDirs(){
    return pluginDirs;
  }

  /**
   * Loads the plugin archive and installs its class loader in place of the host's.
   */
  public void start() throws PIFException {

    // loadPlugins() must run first, because replaceClassLoader needs currentPlugin's archive path.
    loadPlugins();

    try {

      replaceClassLoader(currentPlugin);
    } catch (Exception e) {

      // Reflection failures reach callers only as PIFException.
      throw new PIFException(e);
    }
  }

  /*============================  PUBLIC API[END]  ===============================*/

  /*============================  Field Member[BEGIN]  ===========================*/

  private static PluginManager instance;

  /** android context */
  private final Context appContext;

  private final Application application;

  /** Absolute paths of plugins dirs. */
  private final PluginPaths pluginDirs;

  /** The host class loader, parent of the plugin class loader */
  private ClassLoader mHostClassLoader;

  private final SharedPrefs config;

  private Plugin currentPlugin;

}
