/*
 * Builds a Context for a plugin archive by making a fresh package context for the host app,
 * swapping its resources for ones loaded from the plugin file, then creating, attaching and
 * starting the plugin's Application on that context. Results pass between steps through instance
 * fields. setPluginInfo must come before build, and each build call overwrites the fields from the
 * previous run.
 */
package com.plugin.framework.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 构造PluginContext的builder
 */
public final class PluginContextBuilder {

    private final Context hostContext; // 宿主
    /**
     * Set by setPluginInfo; build reads its location and passes it on to PluginContext.
     */
    private Plugin plugin;
    /**
     * Made in createPackageContext; its resources are replaced, then it becomes the plugin
     * Application's base context.
     */
    private Context pluginBaseContext;
    private Application pluginApplication;
    private Resources pluginResources;

    /**
     * A null context throws NullPointerException here.
     */
    public PluginContextBuilder(Context context) {
        // 持有宿主context的applicationContext
        this.hostContext = context.getApplicationContext();
    }

    /**
     * 给pluginBaseContext赋值
     */
    @SuppressWarnings("deprecation")
    private void createPackageContext(Context context) throws PackageManager.NameNotFoundException {
        // Asking for the host's own package gives a separate context instance, so swapping its
        // mResources later leaves the host's own contexts untouched.
        this.pluginBaseContext = context.createPackageContext(
                context.getApplicationInfo().packageName, Context.CONTEXT_INCLUDE_CODE |
                        Context.CONTEXT_IGNORE_SECURITY);
    }

    private void loadPluginResources(String pluginFullPath) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {

        // The no-arg constructor and addAssetPath are not public API, hence reflection;
        // addAssetPath registers the plugin file as an asset source.
        AssetManager am = AssetManager.class.newInstance();
        Method method = am.getClass().getMethod("addAssetPath", String.class);
        method.invoke(am, pluginFullPath);

        // Plugin resources borrow the host's display metrics and configuration, so density and
        // locale match the host.
        Resources hostResources = hostContext.getResources();

        // 创建插件的resource对象
        this.pluginResources = new Resources(am, hostResources.getDisplayMetrics(),
                hostResources.getConfiguration());

        // mResources是pluginBaseContext的Field，反射获取并设置为this.pluginResources
        Class<?> ContextImplClass = Class.forName("android.app.ContextImpl");
        // The set only works if pluginBaseContext really is a ContextImpl; otherwise Field.set
        // throws IllegalArgumentException.
        Field field = ContextImplClass.getDeclaredField("mResources");
        field.setAccessible(true);
        field.set(pluginBaseContext, pluginResources);

    }

    @SuppressWarnings("deprecation")
    private void createPluginApplication() throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        PackageManager packageManager = hostContext.getPackageManager();

        // Parses the archive file directly, so the plugin does not need to be installed.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(plugin.getLocation(),
                PackageManager.GET_ACTIVITIES |
                        PackageManager.GET_SERVICES |
                        PackageManager.GET_META_DATA |
                        PackageManager.GET_CONFIGURATIONS
        );

        ClassLoader classLoader = hostContext.getClassLoader();
        // The Application class named in the archive is loaded through the host class loader, so
        // it must be reachable from there; an archive that names none gets a plain Application.
        String className = packageInfo.applicationInfo.className;
        Class<?> appClass = className == null ? Application.class : classLoader.loadClass(className);
        // Needs a public no-arg constructor on the Application class.
        this.pluginApplication = (Application) appClass.newInstance();

        // attach sets the Application's base context; it must run before onCreate so that calls
        // made in onCreate reach the plugin resources.
        Method attach = Application.class.getDeclaredMethod("attach", Context.class);
        attach.setAccessible(true);
        attach.invoke(pluginApplication, pluginBaseContext);

        // onCreate runs on the calling thread.
        pluginApplication.onCreate();

    }

    /**
     * Order matters: the base context must exist before its mResources is replaced, and the swap
     * must happen before the plugin Application attaches, so the application sees plugin
     * resources. setPluginInfo must be called first.
     */
    public Context build() throws PackageManager.NameNotFoundException, ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {
        createPackageContext(hostContext);
        // If setPluginInfo was never called, plugin is null and this throws NullPointerException
        // after the base context was already made.
        loadPluginResources(plugin.getLocation());
        createPluginApplication();
        return new PluginContext(plugin, pluginBaseContext, pluginApplication);
    }

    /**
     * Returns this so the call can be chained with build.
     */
    public PluginContextBuilder setPluginInfo(Plugin plugin) {
        this.plugin = plugin;
        return this;
    }
}
