/*
 * PluginExpandActivity is an Activity that runs in one of two modes, chosen by whether
 * mPluginContext is null. Without an injected plugin context, every override calls the inherited
 * Activity method, so the class acts as a normal activity. After setPluginContext, the class
 * splits its work two ways. Lifecycle callbacks, back presses and key events do nothing or return
 * false. Window, view, focus, fragment, loader, intent and finish calls go to the injected proxy
 * activity. Resource, storage, wallpaper, broadcast, service, permission and package calls go to
 * the plugin context. The forwarding overrides read mProxyActivity without a null check, so both
 * setters must run before any of them is used in plugin mode.
 */
package com.plugin.framework;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PluginExpandActivity extends Activity {
    /**
     * Mode switch for every override: while null, each method falls through to super; once set,
     * the plugin-mode branch runs. No method here resets it to null.
     */
    protected Context mPluginContext;
    /**
     * Host activity that owns the real window in plugin mode. Content views, view lookup, focus,
     * fragments, loaders, window access, the launch intent, finish and startActivityForResult all
     * go through it.
     */
    protected Activity mProxyActivity;

    /**
     * Rejects null with IllegalStateException rather than storing it, because a stored null would
     * leave the instance in plain-activity mode with no error.
     */
    public void setPluginContext(Context context) {
        if (context == null) {
            throw new IllegalStateException("The plugin context is not injected");
        }

        mPluginContext = context;
    }

    /**
     * Same null rule as setPluginContext. Setting the proxy alone does not enable plugin mode;
     * only a non-null mPluginContext does.
     */
    public void setProxyActivity(Activity proxyActivity) {
        if (proxyActivity == null) {
            throw new IllegalStateException("The proxy activity is not injected");
        }

        mProxyActivity = proxyActivity;
    }

    /**
     * In plugin mode the inherited onCreate is skipped, so the Activity base does none of its own
     * creation work here. Each lifecycle callback below follows the same rule and calls super only
     * when no plugin context is set. In plugin mode they do nothing in this class.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (mPluginContext == null) {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        if (mPluginContext == null) {
            super.onStart();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mPluginContext == null) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onRestart() {
        if (mPluginContext == null) {
            super.onRestart();
        }
    }

    @Override
    public void onResume() {
        if (mPluginContext == null) {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mPluginContext == null) {
            super.onPause();
        }
    }

    @Override
    public void onStop() {
        if (mPluginContext == null) {
            super.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (mPluginContext == null) {
            super.onDestroy();
        }
    }

    /**
     * Calls super only in plain mode. In plugin mode the result is simply accepted here, and a
     * subclass override sees it only if something calls this method with it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPluginContext == null) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The view is attached to the proxy's window, not this instance's. That is why findViewById
     * and getCurrentFocus also read from the proxy.
     */
    @Override
    public void setContentView(View view) {
        if (mPluginContext == null) {
            super.setContentView(view);
        } else {
            mProxyActivity.setContentView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mPluginContext == null) {
            super.setContentView(view, params);
        } else {
            mProxyActivity.setContentView(view, params);
        }
    }

    /**
     * The layout is inflated with getLayoutInflater, which in plugin mode is bound to
     * mPluginContext, so the id resolves against the plugin's resources before the view tree is
     * handed to the proxy. With a null parent, layout attributes on the layout's root element are
     * not turned into layout params, so the proxy applies its defaults instead.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (mPluginContext == null) {
            super.setContentView(layoutResID);
        } else {
            mProxyActivity.setContentView(getLayoutInflater().inflate(layoutResID, null));
        }
    }

    /**
     * Adds to the proxy's existing content, so setContentView should normally run first, in either
     * form.
     */
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        if (mPluginContext == null) {
            super.addContentView(view, params);
        } else {
            mProxyActivity.addContentView(view, params);
        }
    }

    /**
     * Searches the proxy's view tree, which in plugin mode is where every setContentView and
     * addContentView variant put the views.
     */
    @Override
    public View findViewById(int id) {
        return mPluginContext == null ? super.findViewById(id) :
                mProxyActivity.findViewById(id);
    }

    /**
     * Closes the proxy activity itself, so finishing the plugin ends the host screen that shows
     * it.
     */
    @Override
    public void finish() {
        if (mPluginContext == null) {
            super.finish();
        } else {
            mProxyActivity.finish();
        }
    }

    /**
     * Fragment and loader managers come from the proxy, so fragments are added to the window that
     * actually shows the plugin's content.
     */
    @Override
    public FragmentManager getFragmentManager() {
        return mPluginContext == null ? super.getFragmentManager() :
                mProxyActivity.getFragmentManager();
    }

    /**
     * Returns the intent that started the proxy, so extras placed on the host's launch intent are
     * what plugin code reads.
     */
    @Override
    public Intent getIntent() {
        return mPluginContext == null ? super.getIntent() :
                mProxyActivity.getIntent();
    }

    /**
     * Reports the proxy's state, which becomes true after finish forwards to it.
     */
    @Override
    public boolean isFinishing() {
        return mPluginContext == null ? super.isFinishing() :
                mProxyActivity.isFinishing();
    }

    @Override
    public View getCurrentFocus() {
        return mPluginContext == null ? super.getCurrentFocus() :
                mProxyActivity.getCurrentFocus();
    }

    @Override
    public LoaderManager getLoaderManager() {
        return mPluginContext == null ? super.getLoaderManager() :
                mProxyActivity.getLoaderManager();
    }

    /**
     * Window and WindowManager both belong to the proxy, so flags and window attributes set by
     * plugin code change the host's window.
     */
    @Override
    public Window getWindow() {
        return mPluginContext == null ? super.getWindow() :
                mProxyActivity.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        return mPluginContext == null ? super.getWindowManager() :
                mProxyActivity.getWindowManager();
    }

    /**
     * Assets and resources come from the plugin context, so resource ids used by plugin code are
     * looked up in that context's Resources and not in the host's.
     */
    @Override
    public AssetManager getAssets() {
        return mPluginContext == null ? super.getAssets() :
                mPluginContext.getAssets();
    }

    @Override
    public Resources getResources() {
        return mPluginContext == null ? super.getResources() :
                mPluginContext.getResources();
    }

    @Override
    public PackageManager getPackageManager() {
        return mPluginContext == null ? super.getPackageManager() :
                mPluginContext.getPackageManager();
    }

    @Override
    public ContentResolver getContentResolver() {
        return mPluginContext == null ? super.getContentResolver() :
                mPluginContext.getContentResolver();
    }

    @Override
    public Looper getMainLooper() {
        return mPluginContext == null ? super.getMainLooper() :
                mPluginContext.getMainLooper();
    }

    /**
     * Returns the plugin context itself, not its application context. Code that keeps this
     * reference still reaches the plugin's resources and storage.
     */
    @Override
    public Context getApplicationContext() {
        return mPluginContext == null ? super.getApplicationContext() :
                mPluginContext;
    }

    /**
     * The theme is set on and read from the plugin context, not the proxy's window. That keeps
     * setTheme and getTheme in agreement.
     */
    @Override
    public void setTheme(int resid) {
        if (mPluginContext == null) {
            super.setTheme(resid);
        } else {
            mPluginContext.setTheme(resid);
        }
    }

    @Override
    public Resources.Theme getTheme() {
        return mPluginContext == null ? super.getTheme() : mPluginContext.getTheme();
    }

    /**
     * Classes loaded through this instance use the plugin context's loader, so classes known only
     * to that loader can be resolved.
     */
    @Override
    public ClassLoader getClassLoader() {
        return mPluginContext == null ? super.getClassLoader() :
                mPluginContext.getClassLoader();
    }

    /**
     * Package name and application info come from the plugin context. The activity's own values
     * are never used in plugin mode.
     */
    @Override
    public String getPackageName() {
        return mPluginContext == null ? super.getPackageName() :
                mPluginContext.getPackageName();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return mPluginContext == null ? super.getApplicationInfo() :
                mPluginContext.getApplicationInfo();
    }

    @Override
    public String getPackageResourcePath() {
        return mPluginContext == null ? super.getPackageResourcePath() :
                mPluginContext.getPackageResourcePath();
    }

    @Override
    public String getPackageCodePath() {
        return mPluginContext == null ? super.getPackageCodePath() :
                mPluginContext.getPackageCodePath();
    }

    /**
     * Preferences, files, directories and databases are all opened through the plugin context.
     * Names resolve in whatever storage that context uses, not through this activity's own base
     * context.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return mPluginContext == null ? super.getSharedPreferences(name, mode) :
                mPluginContext.getSharedPreferences(name, mode);
    }

    @Override
    public FileInputStream openFileInput(String name) throws FileNotFoundException {
        return mPluginContext == null ? super.openFileInput(name) :
                mPluginContext.openFileInput(name);
    }

    /**
     * In plugin mode returns false without any handling, reporting the event as not consumed. The
     * same holds for the three key callbacks below, so no key reaches the inherited handling from
     * here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mPluginContext == null ? super.dispatchKeyEvent(event) : false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mPluginContext == null ? super.onKeyDown(keyCode, event) : false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return mPluginContext == null ? super.onKeyLongPress(keyCode, event) : false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mPluginContext == null ? super.onKeyUp(keyCode, event) : false;
    }

    /**
     * Does nothing in plugin mode, so the back key does not close the proxy through this method.
     * Plugin code that wants to close must call finish, which forwards to the proxy.
     */
    @Override
    public void onBackPressed() {
        if (mPluginContext == null) {
            super.onBackPressed();
        }
    }

    /**
     * Writes go through the plugin context, matching openFileInput, so a file written here can be
     * read back with the same name.
     */
    @Override
    public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
        return mPluginContext == null ? super.openFileOutput(name, mode) :
                mPluginContext.openFileOutput(name, mode);
    }

    @Override
    public boolean deleteFile(String name) {
        return mPluginContext == null ? super.deleteFile(name) :
                mPluginContext.deleteFile(name);
    }

    @Override
    public File getFileStreamPath(String name) {
        return mPluginContext == null ? super.getFileStreamPath(name) :
                mPluginContext.getFileStreamPath(name);
    }

    @Override
    public String[] fileList() {
        return mPluginContext == null ? super.fileList() : mPluginContext.fileList();
    }

    @Override
    public File getFilesDir() {
        return mPluginContext == null ? super.getFilesDir() : mPluginContext.getFilesDir();
    }

    @Override
    public File getExternalFilesDir(String type) {
        return mPluginContext == null ? super.getExternalFilesDir(type) :
                mPluginContext.getExternalFilesDir(type);
    }

    @Override
    public File getObbDir() {
        return mPluginContext == null ? super.getObbDir() : mPluginContext.getObbDir();
    }

    @Override
    public File getCacheDir() {
        return mPluginContext == null ? super.getCacheDir() : mPluginContext.getCacheDir();
    }

    @Override
    public File getExternalCacheDir() {
        return mPluginContext == null ? super.getExternalCacheDir() :
                mPluginContext.getExternalCacheDir();
    }

    /**
     * Like the other storage calls, directory and database lookups resolve against the plugin
     * context. A name created here is only found again through this class or that context.
     */
    @Override
    public File getDir(String name, int mode) {
        return mPluginContext == null ? super.getDir(name, mode) : mPluginContext.getDir(name, mode);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return mPluginContext == null ? super.openOrCreateDatabase(name, mode, factory) :
                mPluginContext.openOrCreateDatabase(name, mode, factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return mPluginContext == null ? super.openOrCreateDatabase(name, mode, factory, errorHandler) :
                mPluginContext.openOrCreateDatabase(name, mode, factory, errorHandler);
    }

    @Override
    public boolean deleteDatabase(String name) {
        return mPluginContext == null ? super.deleteDatabase(name) :
                mPluginContext.deleteDatabase(name);
    }

    @Override
    public File getDatabasePath(String name) {
        return mPluginContext == null ? super.getDatabasePath(name) : mPluginContext.getDatabasePath(name);
    }

    @Override
    public String[] databaseList() {
        return mPluginContext == null ? super.databaseList() : mPluginContext.databaseList();
    }

    /**
     * Wallpaper reads and writes go to the plugin context. In plugin mode nothing here touches the
     * proxy.
     */
    @Override
    public Drawable getWallpaper() {
        return mPluginContext == null ? super.getWallpaper() : mPluginContext.getWallpaper();
    }

    @Override
    public Drawable peekWallpaper() {
        return mPluginContext == null ? super.peekWallpaper() : mPluginContext.peekWallpaper();
    }

    @Override
    public int getWallpaperDesiredMinimumWidth() {
        return mPluginContext == null ? super.getWallpaperDesiredMinimumWidth() :
                mPluginContext.getWallpaperDesiredMinimumWidth();
    }

    @Override
    public int getWallpaperDesiredMinimumHeight() {
        return mPluginContext == null ? super.getWallpaperDesiredMinimumHeight() :
                mPluginContext.getWallpaperDesiredMinimumHeight();
    }

    @Override
    public void setWallpaper(Bitmap bitmap) throws IOException {
        if (mPluginContext == null) {
            super.setWallpaper(bitmap);
        } else {
            mPluginContext.setWallpaper(bitmap);
        }
    }

    @Override
    public void setWallpaper(InputStream data) throws IOException {
        if (mPluginContext == null) {
            super.setWallpaper(data);
        } else {
            mPluginContext.setWallpaper(data);
        }
    }

    @Override
    public void clearWallpaper() throws IOException {
        if (mPluginContext == null) {
            super.clearWallpaper();
        } else {
            mPluginContext.clearWallpaper();
        }
    }

    /**
     * Uses the proxy rather than the plugin context, because the request code must be tracked by
     * an activity that can receive the result.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mPluginContext == null) {
            super.startActivityForResult(intent, requestCode);
        } else {
            // The proxy receives the result and hands it to onActivityResult.
            mProxyActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Unlike startActivityForResult, this goes through the plugin context, not the proxy. How the
     * launch behaves therefore depends on that context.
     */
    @Override
    public void startActivity(Intent intent) {
        if (mPluginContext == null) {
            super.startActivity(intent);
        } else {
            mPluginContext.startActivity(intent);
        }
    }

    /**
     * Same routing as startActivity: the whole array is passed to the plugin context.
     */
    @Override
    public void startActivities(Intent[] intents) {
        if (mPluginContext == null) {
            super.startActivities(intents);
        } else {
            mPluginContext.startActivities(intents);
        }
    }

    /**
     * Sender launches also go through the plugin context rather than the proxy.
     */
    @Override
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        if (mPluginContext == null) {
            super.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
        } else {
            mPluginContext.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
        }
    }

    /**
     * All broadcast variants, ordered and sticky included, are sent through the plugin context
     * with their arguments unchanged.
     */
    @Override
    public void sendBroadcast(Intent intent) {
        if (mPluginContext == null) {
            super.sendBroadcast(intent);
        } else {
            mPluginContext.sendBroadcast(intent);
        }
    }

    @Override
    public void sendBroadcast(Intent intent, String receiverPermission) {
        if (mPluginContext == null) {
            super.sendBroadcast(intent, receiverPermission);
        } else {
            mPluginContext.sendBroadcast(intent, receiverPermission);
        }
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        if (mPluginContext == null) {
            super.sendOrderedBroadcast(intent, receiverPermission);
        } else {
            mPluginContext.sendOrderedBroadcast(intent, receiverPermission);
        }
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        if (mPluginContext == null) {
            super.sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler,
                    initialCode, initialData, initialExtras);
        } else {
            mPluginContext.sendOrderedBroadcast(intent, receiverPermission, resultReceiver,
                    scheduler, initialCode, initialData, initialExtras);
        }
    }

    @Override
    public void sendStickyBroadcast(Intent intent) {
        if (mPluginContext == null) {
            super.sendStickyBroadcast(intent);
        } else {
            mPluginContext.sendStickyBroadcast(intent);
        }
    }

    @Override
    public void sendStickyOrderedBroadcast(Intent intent, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        if (mPluginContext == null) {
            super.sendStickyOrderedBroadcast(intent, resultReceiver, scheduler, initialCode,
                    initialData, initialExtras);
        } else {
            mPluginContext.sendStickyOrderedBroadcast(intent, resultReceiver, scheduler,
                    initialCode, initialData, initialExtras);
        }
    }

    /**
     * Goes to the same context as sendStickyBroadcast, so a sticky intent sent through this class
     * can be removed through it.
     */
    @Override
    public void removeStickyBroadcast(Intent intent) {
        if (mPluginContext == null) {
            super.removeStickyBroadcast(intent);
        } else {
            mPluginContext.removeStickyBroadcast(intent);
        }
    }

    /**
     * Receivers are registered with the plugin context. unregisterReceiver uses the same context,
     * so a receiver registered in one mode must be unregistered in that same mode.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return mPluginContext == null ? super.registerReceiver(receiver, filter) :
                mPluginContext.registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        return mPluginContext == null ?
                super.registerReceiver(receiver, filter, broadcastPermission, scheduler) :
                mPluginContext.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (mPluginContext == null) {
            super.unregisterReceiver(receiver);
        } else {
            mPluginContext.unregisterReceiver(receiver);
        }
    }

    /**
     * Start, stop, bind and unbind all use the plugin context. A connection bound here must be
     * unbound here while the mode is the same.
     */
    @Override
    public ComponentName startService(Intent service) {
        return mPluginContext == null ? super.startService(service) :
                mPluginContext.startService(service);
    }

    @Override
    public boolean stopService(Intent name) {
        return mPluginContext == null ? super.stopService(name) :
                mPluginContext.stopService(name);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return mPluginContext == null ? super.bindService(service, conn, flags) :
                mPluginContext.bindService(service, conn, flags);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        if (mPluginContext == null) {
            super.unbindService(conn);
        } else {
            mPluginContext.unbindService(conn);
        }
    }

    /**
     * Forwarded with the same arguments; the plugin context decides what runs.
     */
    @Override
    public boolean startInstrumentation(ComponentName className, String profileFile, Bundle arguments) {
        return mPluginContext == null ? super.startInstrumentation(className, profileFile, arguments) :
                mPluginContext.startInstrumentation(className, profileFile, arguments);
    }

    /**
     * System services come from the plugin context. getLayoutInflater below uses
     * LayoutInflater.from, which looks up the inflater through that same context.
     */
    @Override
    public Object getSystemService(String name) {
        return mPluginContext == null ? super.getSystemService(name) :
                mPluginContext.getSystemService(name);
    }

    /**
     * Every permission check and enforce call below is answered by the plugin context. Enforce
     * variants throw or return exactly as that context does.
     */
    @Override
    public int checkPermission(String permission, int pid, int uid) {
        return mPluginContext == null ? super.checkPermission(permission, pid, uid) :
                mPluginContext.checkPermission(permission, pid, uid);
    }

    @Override
    public int checkCallingPermission(String permission) {
        return mPluginContext == null ? super.checkCallingPermission(permission) :
                mPluginContext.checkCallingPermission(permission);
    }

    @Override
    public int checkCallingOrSelfPermission(String permission) {
        return mPluginContext == null ? super.checkCallingOrSelfPermission(permission) :
                mPluginContext.checkCallingOrSelfPermission(permission);
    }

    @Override
    public void enforcePermission(String permission, int pid, int uid, String message) {
        if (mPluginContext == null) {
            super.enforcePermission(permission, pid, uid, message);
        } else {
            mPluginContext.enforcePermission(permission, pid, uid, message);
        }
    }

    @Override
    public void enforceCallingPermission(String permission, String message) {
        if (mPluginContext == null) {
            super.enforceCallingPermission(permission, message);
        } else {
            mPluginContext.enforceCallingPermission(permission, message);
        }
    }

    @Override
    public void enforceCallingOrSelfPermission(String permission, String message) {
        if (mPluginContext == null) {
            super.enforceCallingOrSelfPermission(permission, message);
        } else {
            mPluginContext.enforceCallingOrSelfPermission(permission, message);
        }
    }

    /**
     * URI grants and revokes are issued through the plugin context with the given flags.
     */
    @Override
    public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
        if (mPluginContext == null) {
            super.grantUriPermission(toPackage, uri, modeFlags);
        } else {
            mPluginContext.grantUriPermission(toPackage, uri, modeFlags);
        }
    }

    @Override
    public void revokeUriPermission(Uri uri, int modeFlags) {
        if (mPluginContext == null) {
            super.revokeUriPermission(uri, modeFlags);
        } else {
            mPluginContext.revokeUriPermission(uri, modeFlags);
        }
    }

    @Override
    public int checkUriPermission(Uri uri, int pid, int uid, int modeFlags) {
        return mPluginContext == null ? super.checkUriPermission(uri, pid, uid, modeFlags) :
                mPluginContext.checkUriPermission(uri, pid, uid, modeFlags);
    }

    @Override
    public int checkCallingUriPermission(Uri uri, int modeFlags) {
        return mPluginContext == null ? super.checkCallingUriPermission(uri, modeFlags) :
                mPluginContext.checkCallingUriPermission(uri, modeFlags);
    }

    @Override
    public int checkCallingOrSelfUriPermission(Uri uri, int modeFlags) {
        return mPluginContext == null ? super.checkCallingOrSelfUriPermission(uri, modeFlags) :
                mPluginContext.checkCallingOrSelfUriPermission(uri, modeFlags);
    }

    @Override
    public int checkUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags) {
        return mPluginContext == null ? super.checkUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags) :
                mPluginContext.checkUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags);
    }

    @Override
    public void enforceUriPermission(Uri uri, int pid, int uid, int modeFlags, String message) {
        if (mPluginContext == null) {
            super.enforceUriPermission(uri, pid, uid, modeFlags, message);
        } else {
            mPluginContext.enforceUriPermission(uri, pid, uid, modeFlags, message);
        }
    }

    @Override
    public void enforceCallingUriPermission(Uri uri, int modeFlags, String message) {
        if (mPluginContext == null) {
            super.enforceCallingUriPermission(uri, modeFlags, message);
        } else {
            mPluginContext.enforceCallingUriPermission(uri, modeFlags, message);
        }
    }

    @Override
    public void enforceCallingOrSelfUriPermission(Uri uri, int modeFlags, String message) {
        if (mPluginContext == null) {
            super.enforceCallingOrSelfUriPermission(uri, modeFlags, message);
        } else {
            mPluginContext.enforceCallingOrSelfUriPermission(uri, modeFlags, message);
        }
    }

    @Override
    public void enforceUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags, String message) {
        if (mPluginContext == null) {
            super.enforceUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags, message);
        } else {
            mPluginContext.enforceUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags, message);
        }
    }

    /**
     * The new package context is created by the plugin context, not by this activity.
     */
    @Override
    public Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return mPluginContext == null ? super.createPackageContext(packageName, flags) :
                mPluginContext.createPackageContext(packageName, flags);
    }

    @Override
    public boolean isRestricted() {
        return mPluginContext == null ? super.isRestricted() : mPluginContext.isRestricted();
    }

    /**
     * Builds the inflater from mPluginContext, so inflated layouts pick up the plugin's resources
     * and theme. This is what lets setContentView(int) resolve plugin layout ids.
     */
    @Override
    public LayoutInflater getLayoutInflater() {
        return mPluginContext == null ? super.getLayoutInflater() :
                LayoutInflater.from(mPluginContext);
    }
}
