package com.plugin.framework.core;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.view.Display;

import com.plugin.framework.log.PIFLogger;
import com.plugin.framework.utils.SystemUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * Plugin wrapper class of the {@link android.content.Context}.
 */
final class PluginContext extends ContextWrapper {

  /**
   * Leaves plugin, hostContext and application null, so every delegating method below throws
   * NullPointerException on an instance built this way.
   */
  protected PluginContext() {
    super(null);
  }

  /**
   * coreContext becomes the delegate for almost every call. application is what
   * getApplicationContext() returns.
   */
  PluginContext(Plugin plugin, Context coreContext,
      Application application) {
    super(coreContext);

    this.plugin = plugin;
    this.hostContext = coreContext;
    this.application = application;
  }

  /**
   * Starts the plugin activity through {@link ProxyActivity}.
   */
  private void launchProxyActivity(Intent oldIntent) {

    // The caller has already checked that the component is non-null. An intent without one would
    // fail here.
    ComponentName cn = oldIntent.getComponent();
    // If targetClass is not a plugin activity, the intent is dropped: nothing is started and no error
    // is raised.
    String targetClass = cn.getClassName();
    // only activities declared by the plugin are routed through the proxy
    if (isPluginActivity(targetClass)) {
      Bundle targetExtras = oldIntent.getExtras();
      // The original extras double as the carrier, or an empty Bundle when there are none. A
      // plugin extra using one of the routing keys below is overwritten.
      Bundle ipcBundle = targetExtras != null ? targetExtras : new Bundle();
      // FLAG_ACTIVITY_CLEAR_TASK is the only original flag kept, recorded as the extra value 1.
      // Every other flag is dropped.
      if ((oldIntent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
        ipcBundle.putInt(PluginConstants.HOST_ACTIVITY_MANAGER_FLAG_KEY, PluginConstants.FLAG_ACTIVITY_CLEAR_TASK);
      }
      // These keys carry the target class and the plugin id to ProxyActivity.
      ipcBundle.putString(PluginConstants.KEY_PLUGIN_ACTIVITY_CLASS_NAME, targetClass);
      ipcBundle.putInt(PluginConstants.KEY_PLUGIN_ID, plugin.getPluginId());
      Intent inner = new Intent(hostContext, ProxyActivity.class);
      inner.putExtras(ipcBundle);
      // Needed because hostContext may not be an Activity, and starting an activity from a
      // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
      inner.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      hostContext.startActivity(inner);
    }
  }

  /**
   * Check plugin component.
   *
   * @param name
   *            Component's full name.
   *
   * @return Expected plugin's or not.
   */
  protected final boolean isPluginActivity(String name) {
    // activities is filled only when the PackageInfo came from getPluginInfo with GET_ACTIVITIES. A
    // Plugin read from a Parcel has no PackageInfo and matches nothing.
    PackageInfo pi = plugin.getPackageInfo();
    if (pi != null && pi.activities != null) {
      for (int i = 0; i < pi.activities.length; i++) {
        // Exact match on the full class name. name must not be null.
        if (name.equals(pi.activities[i].name)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Intend to fake {@link android.content.Context#bindService(Intent, ServiceConnection, int)}.
   */
  @Override
  public boolean bindService(Intent service, ServiceConnection mConnection,
      int flags) {
    PIFLogger.d("PluginContext", "Start to bind plugin service");
    // Service intents are not remapped. They go to the host unchanged, so the target service must
    // be one the host declares.
    return hostContext.bindService(service, mConnection, flags);
  }

  /**
   * Intend to fake {@link android.content.Context#checkCallingOrSelfPermission(String)}.
   */
  @Override
  public int checkCallingOrSelfPermission(String permission) {
    return hostContext.checkCallingOrSelfPermission(permission);
  }

  /**
   * Intend to fake {@link android.content.Context#checkCallingOrSelfUriPermission(Uri, int)}.
   */
  @Override
  public int checkCallingOrSelfUriPermission(Uri uri, int modeFlags) {
    return hostContext.checkCallingOrSelfUriPermission(uri, modeFlags);
  }

  /**
   * Intend to fake {@link android.content.Context#checkCallingPermission(String)}.
   */
  @Override
  public int checkCallingPermission(String permission) {
    return hostContext.checkCallingPermission(permission);
  }

  /**
   * Intend to fake {@link android.content.Context#checkCallingUriPermission(Uri, int)}.
   */
  @Override
  public int checkCallingUriPermission(Uri uri, int modeFlags) {
    return hostContext.checkCallingUriPermission(uri, modeFlags);
  }

  /**
   * Intend to fake {@link android.content.Context#checkPermission(String, int, int)}.
   */
  @Override
  public int checkPermission(String permission, int pid, int uid) {
    return hostContext.checkPermission(permission, pid, uid);
  }

  /**
   * Intend to fake {@link android.content.Context#checkUriPermission(Uri, int, int, int)}.
   */
  @Override
  public int checkUriPermission(Uri uri, int pid, int uid, int modeFlags) {
    return hostContext.checkUriPermission(uri, pid, uid, modeFlags);
  }

  /**
   * Intend to fake {@link android.content.Context#checkUriPermission(Uri, String, String, int, int, int)}.
   */
  @Override
  public int checkUriPermission(Uri uri, String readPermission,
      String writePermission, int pid, int uid, int modeFlags) {
    return hostContext.checkUriPermission(uri, readPermission, writePermission, pid, uid,
        modeFlags);
  }

  /**
   * Intend to fake {@link android.content.Context#clearWallpaper()}.
   */
  @Override
  public void clearWallpaper() throws IOException {
    hostContext.clearWallpaper();
  }

  /**
   * Intend to fake {@link android.content.Context#createConfigurationContext(Configuration)}.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public Context createConfigurationContext(Configuration overrideConfiguration) {
    return hostContext.createConfigurationContext(overrideConfiguration);
  }

  /**
   * Intend to fake {@link android.content.Context#createDisplayContext(Display)}.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public Context createDisplayContext(Display display) {
    return hostContext.createDisplayContext(display);
  }

  /**
   * Intend to fake {@link android.content.Context#createPackageContext(String, int)}.
   */
  @Override
  public Context createPackageContext(String packageName, int flags)
      throws PackageManager.NameNotFoundException {
    return hostContext.createPackageContext(packageName, flags);
  }

  /**
   * Intend to fake {@link android.content.Context#databaseList()}.
   */
  @Override
  public String[] databaseList() {
    return hostContext.databaseList();
  }

  /**
   * Intend to fake {@link android.content.Context#deleteDatabase(String)}.
   */
  @Override
  public boolean deleteDatabase(String name) {
    return hostContext.deleteDatabase(name);
  }

  /**
   * Intend to fake {@link android.content.Context#deleteFile(String)}.
   */
  @Override
  public boolean deleteFile(String name) {
    return hostContext.deleteFile(name);
  }

  /**
   * Intend to fake {@link android.content.Context#enforceCallingOrSelfPermission(String, String)}.
   */
  @Override
  public void enforceCallingOrSelfPermission(String permission, String message) {
    hostContext.enforceCallingOrSelfPermission(permission, message);
  }

  /**
   * Intend to fake {@link android.content.Context#enforceCallingOrSelfUriPermission(Uri, int, String)}.
   */
  @Override
  public void enforceCallingOrSelfUriPermission(Uri uri, int modeFlags,
      String message) {
    hostContext.enforceCallingOrSelfUriPermission(uri, modeFlags, message);
  }

  /**
   * Intend to fake {@link android.content.Context#enforceCallingPermission(String, String)}.
   */
  @Override
  public void enforceCallingPermission(String permission, String message) {
    hostContext.enforceCallingPermission(permission, message);
  }

  /**
   * Intend to fake {@link android.content.Context#enforceCallingUriPermission(Uri, int, String)}.
   */
  @Override
  public void enforceCallingUriPermission(Uri uri, int modeFlags, String message) {
    hostContext.enforceCallingUriPermission(uri, modeFlags, message);
  }

  /**
   * Intend to fake {@link android.content.Context#enforcePermission(String, int, int, String)}.
   */
  @Override
  public void enforcePermission(String permission, int pid, int uid,
      String message) {
    hostContext.enforcePermission(permission, pid, uid, message);
  }

  /**
   * Intend to fake {@link android.content.Context#enforceUriPermission(Uri, int, int, int, String)}.
   */
  @Override
  public void enforceUriPermission(Uri uri, int pid, int uid, int modeFlags,
      String message) {
    hostContext.enforceUriPermission(uri, pid, uid, modeFlags, message);
  }

  /**
   * Intend to fake {@link android.content.Context#enforceUriPermission(Uri, String, String, int, int, int, String)}.
   */
  @Override
  public void enforceUriPermission(Uri uri, String readPermission,
      String writePermission, int pid, int uid, int modeFlags, String message) {
    hostContext.enforceUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags,
        message);
  }

  /**
   * Intend to fake {@link android.content.Context#fileList()}.
   */
  @Override
  public String[] fileList() {
    return hostContext.fileList();
  }

  /**
   * Intend to fake {@link android.content.Context#getApplicationContext()}.
   */
  @Override
  public Context getApplicationContext() {
    // Returns the Application passed in, not hostContext.getApplicationContext(). With the no-arg
    // constructor this is null.
    return application;
  }

  /**
   * Intend to fake {@link android.content.Context#getApplicationInfo()}.
   */
  @Override
  public ApplicationInfo getApplicationInfo() {
    return hostContext.getApplicationInfo();
  }

  /**
   * Intend to fake {@link android.content.Context#getAssets()}.
   */
  @Override
  public AssetManager getAssets() {
    // Assets, resources and theme all come from the host. Nothing in this class loads them from
    // the plugin archive.
    return hostContext.getAssets();
  }

  /**
   * Intend to fake {@link android.content.Context#getCacheDir()}.
   */
  @Override
  public File getCacheDir() {
    return hostContext.getCacheDir();
  }

  /**
   * Intend to fake {@link android.content.Context#getClassLoader()}.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Override
  public ClassLoader getClassLoader() {
    // Returns whatever loader the host context reports. The reflective lookups below load
    // ContextImpl through it.
    return hostContext.getClassLoader();
  }

  /**
   * Intend to fake {@link android.content.Context#getCodeCacheDir()}.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public File getCodeCacheDir() {
    return hostContext.getCodeCacheDir();
  }

  /**
   * Intend to fake {@link android.content.Context#getContentResolver()}.
   */
  @Override
  public ContentResolver getContentResolver() {
    return hostContext.getContentResolver();
  }

  /**
   * Intend to fake {@link android.content.Context#getDatabasePath(String)}.
   */
  @Override
  public File getDatabasePath(String name) {
    return hostContext.getDatabasePath(name);
  }

  /**
   * Intend to fake {@link android.content.Context#getDir(String, int)}.
   */
  @Override
  public File getDir(String name, int mode) {
    return hostContext.getDir(name, mode);
  }

  /**
   * Intend to fake {@link android.content.Context#getExternalCacheDir()}.
   */
  @TargetApi(Build.VERSION_CODES.FROYO)
  @Override
  public File getExternalCacheDir() {
    return hostContext.getExternalCacheDir();
  }

  /**
   * Intend to fake {@link android.content.Context#getExternalCacheDirs()}.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  @Override
  public File[] getExternalCacheDirs() {
    File[] files = null;
    try {
      ClassLoader classLoader = getClassLoader();
      final String clazzName = "android.app.ContextImpl";
      // ContextImpl is a hidden platform class. Any failure, including hostContext not being a
      // ContextImpl, is printed and null is returned instead of an array.
      Class clazz = classLoader.loadClass(clazzName);
      Method methodGetExternalCacheDirs = clazz.getDeclaredMethod("getExternalCacheDirs");
      files = (File[]) methodGetExternalCacheDirs.invoke(hostContext);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return files;
  }

  /**
   * Intend to fake {@link android.content.Context#getExternalFilesDir(String)}.
   */
  @TargetApi(Build.VERSION_CODES.FROYO)
  @Override
  public File getExternalFilesDir(String type) {
    return hostContext.getExternalFilesDir(type);
  }

  /**
   * Intend to fake {@link android.content.Context#getExternalFilesDirs(String)}.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  @Override
  public File[] getExternalFilesDirs(String type) {
    File[] files = null;
    try {
      ClassLoader classLoader = getClassLoader();
      final String clazzName = "android.app.ContextImpl";
      Class clazz = classLoader.loadClass(clazzName);
      // Same reflective path as getExternalCacheDirs. On failure the result is null, so callers
      // must handle null.
      Method methodGetExternalFilesDirs = clazz.getDeclaredMethod("getExternalFilesDirs", String.class);
      files = (File[]) methodGetExternalFilesDirs.invoke(hostContext, type);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return files;
  }

  /**
   * Intend to fake {@link android.content.Context#getExternalMediaDirs()}.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public File[] getExternalMediaDirs() {
    return hostContext.getExternalMediaDirs();
  }

  /**
   * Intend to fake {@link android.content.Context#getFileStreamPath(String)}.
   */
  @Override
  public File getFileStreamPath(String name) {
    return hostContext.getFileStreamPath(name);
  }

  /**
   * Intend to fake {@link android.content.Context#getFilesDir()}.
   */
  @Override
  public File getFilesDir() {
    // Files, databases and preferences all resolve in the host's storage, so a plugin file name
    // can collide with a host one.
    return hostContext.getFilesDir();
  }

  /**
   * Intend to fake {@link android.content.Context#getMainLooper()}.
   */
  @Override
  public Looper getMainLooper() {
    return hostContext.getMainLooper();
  }

  /**
   * Intend to fake {@link android.content.Context#getNoBackupFilesDir()}.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public File getNoBackupFilesDir() {
    return hostContext.getNoBackupFilesDir();
  }

  /**
   * Intend to fake {@link android.content.Context#getObbDir()}.
   */
  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
  @Override
  public File getObbDir() {
    return hostContext.getObbDir();
  }

  /**
   * Intend to fake {@link android.content.Context#getObbDirs()}.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  @Override
  public File[] getObbDirs() {
    File[] files = null;
    try {
      ClassLoader classLoader = getClassLoader();
      final String clazzName = "android.app.ContextImpl";
      Class clazz = classLoader.loadClass(clazzName);
      // Same reflective pattern. Returns null on any reflective failure.
      Method methodGetObbDirs = clazz.getDeclaredMethod("getObbDirs");
      files = (File[]) methodGetObbDirs.invoke(hostContext);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return files;
  }

  /**
   * Intend to fake {@link android.content.Context#getPackageCodePath()}.
   */
  @Override
  public String getPackageCodePath() {
    return hostContext.getPackageCodePath();
  }

  /**
   * Intend to fake {@link android.content.Context#getPackageManager()}.
   */
  @Override
  public PackageManager getPackageManager() {
    return hostContext.getPackageManager();
  }

  /**
   * Intend to fake {@link android.content.Context#getPackageName()}.
   */
  @Override
  public String getPackageName() {
    // Returns the host package name, so calls that pass it identify the host, not the plugin.
    return hostContext.getPackageName();
  }

  /**
   * Intend to fake {@link android.content.Context#getPackageResourcePath()}.
   */
  @Override
  public String getPackageResourcePath() {
    return hostContext.getPackageResourcePath();
  }

  /**
   * Intend to fake {@link android.content.Context#getResources()}.
   */
  @Override
  public Resources getResources() {
    return hostContext.getResources();
  }

  /**
   * Intend to fake {@link android.content.Context#getSharedPreferences(String, int)}.
   */
  @Override
  public SharedPreferences getSharedPreferences(String name, int mode) {
    return hostContext.getSharedPreferences(name, mode);
  }

  /**
   * Intend to fake {@link android.content.Context#getSystemService(String)}.
   */
  @Override
  public Object getSystemService(String name) {
    return hostContext.getSystemService(name);
  }

  /**
   * Intend to fake {@link android.content.Context#getTheme()}.
   */
  @Override
  public Resources.Theme getTheme() {
    return hostContext.getTheme();
  }

  /**
   * Intend to fake {@link android.content.Context#getWallpaper()}.
   */
  @Override
  public Drawable getWallpaper() {
    return hostContext.getWallpaper();
  }

  /**
   * Intend to fake {@link android.content.Context#getWallpaperDesiredMinimumHeight()}.
   */
  @Override
  public int getWallpaperDesiredMinimumHeight() {
    return hostContext.getWallpaperDesiredMinimumHeight();
  }

  /**
   * Intend to fake {@link android.content.Context#getWallpaperDesiredMinimumWidth()}.
   */
  @Override
  public int getWallpaperDesiredMinimumWidth() {
    return hostContext.getWallpaperDesiredMinimumWidth();
  }

  /**
   * Intend to fake {@link android.content.Context#grantUriPermission(String, Uri, int)}.
   */
  @Override
  public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
    hostContext.grantUriPermission(toPackage, uri, modeFlags);
  }

  /**
   * Intend to fake {@link Context#isRestricted()}.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public boolean isRestricted() {
    return hostContext.isRestricted();
  }

  /**
   * Intend to fake {@link Context#openFileInput(String)}.
   */
  @Override
  public FileInputStream openFileInput(String name) throws FileNotFoundException {
    return hostContext.openFileInput(name);
  }

  /**
   * Intend to fake {@link Context#openFileOutput(String, int)}.
   */
  @Override
  public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
    return hostContext.openFileOutput(name, mode);
  }

  /**
   * Intend to fake {@link Context#openOrCreateDatabase(String, int, android.database.sqlite.SQLiteDatabase.CursorFactory)}.
   */
  @Override
  public SQLiteDatabase openOrCreateDatabase(String name, int mode,
      android.database.sqlite.SQLiteDatabase.CursorFactory factory) {
    return hostContext.openOrCreateDatabase(name, mode, factory);
  }

  /**
   * Intend to fake {@link Context#openOrCreateDatabase(String, int, android.database.sqlite.SQLiteDatabase.CursorFactory, DatabaseErrorHandler)}.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Override
  public SQLiteDatabase openOrCreateDatabase(String name, int mode,
      android.database.sqlite.SQLiteDatabase.CursorFactory factory,
      DatabaseErrorHandler errorHandler) {
    return hostContext.openOrCreateDatabase(name, mode, factory, errorHandler);
  }

  /**
   * Intend to fake {@link Context#peekWallpaper()}.
   */
  @Override
  public Drawable peekWallpaper() {
    return hostContext.peekWallpaper();
  }

  /**
   * Intend to fake {@link Context#registerReceiver(BroadcastReceiver, IntentFilter)}.
   */
  @Override
  public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    return hostContext.registerReceiver(receiver, filter);
  }

  /**
   * Intend to fake {@link Context#registerReceiver(BroadcastReceiver, IntentFilter, String, Handler)}.
   */
  @Override
  public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter,
      String broadcastPermission, Handler scheduler) {
    return hostContext.registerReceiver(receiver, filter, broadcastPermission, scheduler);
  }

  /**
   * Intend to fake {@link Context#removeStickyBroadcast(Intent)}.
   */
  @Override
  public void removeStickyBroadcast(Intent intent) {
    hostContext.removeStickyBroadcast(intent);
  }

  /**
   * Intend to fake {@link Context#removeStickyBroadcastAsUser(Intent, UserHandle)}.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public void removeStickyBroadcastAsUser(Intent intent, UserHandle user) {
    hostContext.removeStickyBroadcastAsUser(intent, user);
  }

  /**
   * Intend to fake {@link Context#revokeUriPermission(Uri, int)}.
   */
  @Override
  public void revokeUriPermission(Uri uri, int modeFlags) {
    hostContext.revokeUriPermission(uri, modeFlags);
  }

  /**
   * Intend to fake {@link Context#sendBroadcast(Intent)}.
   */
  @Override
  public void sendBroadcast(Intent intent) {
    hostContext.sendBroadcast(intent);
  }

  /**
   * Intend to fake {@link Context#sendBroadcast(Intent, String)}.
   */
  @Override
  public void sendBroadcast(Intent intent, String receiverPermission) {
    hostContext.sendBroadcast(intent, receiverPermission);
  }

  /**
   * Intend to fake {@link Context#sendBroadcastAsUser(Intent, UserHandle)}.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public void sendBroadcastAsUser(Intent intent, UserHandle user) {
    hostContext.sendBroadcastAsUser(intent, user);
  }

  /**
   * Intend to fake {@link Context#sendBroadcastAsUser(Intent, UserHandle, String)}.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public void sendBroadcastAsUser(Intent intent, UserHandle user,
      String receiverPermission) {
    hostContext.sendBroadcastAsUser(intent, user, receiverPermission);
  }

  /**
   * Intend to fake {@link Context#sendOrderedBroadcast(Intent, String)}.
   */
  @Override
  public void sendOrderedBroadcast(Intent intent,
      String receiverPermission) {
    hostContext.sendOrderedBroadcast(intent, receiverPermission);
  }

  /**
   * Intend to fake {@link Context#sendOrderedBroadcast(Intent, String, BroadcastReceiver, Handler, int, String, Bundle)}.
   */
  @Override
  public void sendOrderedBroadcast(Intent intent,
      String receiverPermission, BroadcastReceiver resultReceiver,
      Handler scheduler, int initialCode, String initialData,
      Bundle initialExtras) {
    hostContext.sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler,
        initialCode, initialData,
        initialExtras);
  }

  /**
   * Intend to fake {@link Context#sendOrderedBroadcastAsUser(Intent, UserHandle, String, BroadcastReceiver, Handler, int, String, Bundle)}.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public void sendOrderedBroadcastAsUser(Intent intent,
      UserHandle user, String receiverPermission,
      BroadcastReceiver resultReceiver, Handler scheduler,
      int initialCode, String initialData, Bundle initialExtras) {
    hostContext.sendOrderedBroadcastAsUser(intent, user, receiverPermission, resultReceiver,
        scheduler, initialCode, initialData, initialExtras);
  }

  /**
   * Intend to fake {@link Context#sendStickyBroadcast(Intent)}.
   */
  @Override
  public void sendStickyBroadcast(Intent intent) {
    hostContext.sendStickyBroadcast(intent);
  }

  /**
   * Intend to fake {@link Context#sendStickyBroadcastAsUser(Intent, UserHandle)}.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public void sendStickyBroadcastAsUser(Intent intent, UserHandle user) {
    hostContext.sendStickyBroadcastAsUser(intent, user);
  }

  /**
   * Intend to fake {@link Context#sendStickyOrderedBroadcast(Intent, BroadcastReceiver, Handler, int, String, Bundle)}.
   */
  @Override
  public void sendStickyOrderedBroadcast(Intent intent,
      BroadcastReceiver resultReceiver, Handler scheduler,
      int initialCode, String initialData, Bundle initialExtras) {
    hostContext.sendStickyOrderedBroadcast(intent, resultReceiver, scheduler, initialCode,
        initialData, initialExtras);
  }

  /**
   * Intend to fake {@link Context#sendStickyOrderedBroadcastAsUser(Intent, UserHandle, BroadcastReceiver, Handler, int, String, Bundle)}.
   */
  @Override
  public void sendStickyOrderedBroadcastAsUser(Intent intent,
      UserHandle user, BroadcastReceiver resultReceiver,
      Handler scheduler, int initialCode, String initialData,
      Bundle initialExtras) {
    hostContext.sendStickyOrderedBroadcastAsUser(intent, user, resultReceiver, scheduler,
        initialCode, initialData,
        initialExtras);
  }

  /**
   * Intend to fake {@link Context#setTheme(int)}.
   */
  @Override
  public void setTheme(int resid) {
    // Changes the theme of the host context object itself, which every user of that context
    // shares.
    hostContext.setTheme(resid);
  }

  /**
   * Intend to fake {@link Context#setWallpaper(Bitmap)}.
   */
  @Override
  public void setWallpaper(Bitmap bitmap) throws IOException {
    hostContext.setWallpaper(bitmap);
  }

  /**
   * Intend to fake {@link Context#setWallpaper(InputStream)}.
   */
  @Override
  public void setWallpaper(InputStream data) throws IOException {
    hostContext.setWallpaper(data);
  }

  /**
   * Intend to fake {@link Context#startActivities(Intent[])}.
   */
  @Override
  public void startActivities(Intent[] intents) {
    // Not routed through the proxy. Each intent goes to the host unchanged.
    hostContext.startActivities(intents);
  }

  /**
   * Intend to fake {@link Context#startActivities(Intent[], Bundle)}.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public void startActivities(Intent[] intents, Bundle options) {
    hostContext.startActivities(intents, options);
  }

  /**
   * Activities not declared by the host are started through the proxy activity.
   */
  @Override
  public void startActivity(Intent oldIntent) {

    // Intents without an explicit component go to the host unchanged, as do components the host
    // declares.
    ComponentName componentName = oldIntent.getComponent();
    // Only the class name is checked. The package in the component is ignored.
    if (componentName != null &&
        !SystemUtils.isRegisterActivity(hostContext, componentName.getClassName())) {
      //plugin
      PIFLogger.i("PluginContext", "Start to expand activity");
      // May start nothing, when the class is not among the plugin's activities either.
      launchProxyActivity(oldIntent);
    } else {
      //host
      PIFLogger.i("PluginContext", "Start to register activity");
      hostContext.startActivity(oldIntent);
    }
  }

  /**
   * Intend to fake {@link Context#startActivity(Intent, Bundle)}.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public void startActivity(Intent intent, Bundle options) {
    // Routed as startActivity(Intent) is; the proxy is started without the options.
    ComponentName componentName = intent.getComponent();
    if (componentName != null &&
        !SystemUtils.isRegisterActivity(hostContext, componentName.getClassName())) {
      launchProxyActivity(intent);
    } else {
      hostContext.startActivity(intent, options);
    }
  }

  /**
   * Intend to fake {@link Context#startInstrumentation(ComponentName, String, Bundle)}.
   */
  @Override
  public boolean startInstrumentation(ComponentName className,
      String profileFile, Bundle arguments) {
    return hostContext.startInstrumentation(className, profileFile, arguments);
  }

  /**
   * Intend to fake {@link Context#startIntentSender(IntentSender, Intent, int, int, int)}.
   */
  @Override
  public void startIntentSender(IntentSender intent, Intent fillInIntent,
      int flagsMask, int flagsValues, int extraFlags)
      throws IntentSender.SendIntentException {
    hostContext.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
  }

  /**
   * Intend to fake {@link Context#startIntentSender(IntentSender, Intent, int, int, int, Bundle)}.
   */
  @Override
  public void startIntentSender(IntentSender intent, Intent fillInIntent,
      int flagsMask, int flagsValues, int extraFlags,
      Bundle options) throws IntentSender.SendIntentException {
    hostContext.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags,
        options);
  }

  /**
   * Intend to fake {@link Context#startService(Intent)}.
   */
  @Override
  public ComponentName startService(Intent service) {
    PIFLogger.d("PluginContext", "Start to start service");
    // Services pass straight to the host with no proxy routing.
    return hostContext.startService(service);
  }

  /**
   * Intend to fake {@link Context#stopService(Intent)}.
   */
  @Override
  public boolean stopService(Intent service) {
    PIFLogger.d("PluginContext", "Start to stop service");
    return hostContext.stopService(service);
  }

  /**
   * Intend to fake {@link Context#unbindService(ServiceConnection)}.
   */
  @Override
  public void unbindService(ServiceConnection mConnection) {
    hostContext.unbindService(mConnection);
  }

  /**
   * Intend to fake {@link Context#unregisterReceiver(BroadcastReceiver)}.
   */
  @Override
  public void unregisterReceiver(BroadcastReceiver receiver) {
    hostContext.unregisterReceiver(receiver);
  }

  /**
   * Package-private, so other classes in this package can read or replace the delegate.
   */
  Context hostContext;

  //wrapped plugin.
  private Plugin plugin;

  /**
   * Returned by getApplicationContext(). It is not derived from hostContext.
   */
  private Application application;

}
