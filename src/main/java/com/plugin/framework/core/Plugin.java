/*
 * Holds one plugin's metadata, read from an APK archive's manifest meta-data by getPluginInfo, and
 * carries it between processes as a Parcelable. verifyPlugin builds on getPluginInfo and adds a
 * file-existence check and checks on the id, name and activator, each failing with its own
 * PIFException code. writeToParcel and the Parcel constructor share one fixed field order, and
 * CREATOR hands parcels to that constructor through PluginCreator. The package info, context and
 * activator are never written to a parcel, so a copy read from one has them null.
 */
package com.plugin.framework.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.plugin.framework.error.PIFException;
import com.plugin.framework.PluginActivator;
import com.plugin.framework.log.PIFLogger;
import com.plugin.framework.utils.StringUtils;

import java.io.File;

/**
 * Plugin is a concept that we extract from conventional Android application .
 * It's bound to Android components and delivered in apk format.
 *
 */
public final class Plugin implements Parcelable {

  /*============================  APIs[BEGIN]  ===========================*/

  public int getPluginId() {
    return pluginId;
  }

  public String getActivatorName() {
    return activatorName;
  }

  /**
   * The activator is created by the agent and, like the context, is not parcelled.
   */
  public PluginActivator getActivator() {
    return activator;
  }

  public void setActivator(PluginActivator activator) {
    this.activator = activator;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public String getVersionName() {
    return versionName;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public String getName() {
    return name;
  }

  public String getLocation() {
    return location;
  }

  public PackageInfo getPackageInfo() {
    return packageInfo;
  }

  @Override
  public boolean equals(final Object obj) {

    // Equality rests on pluginId alone: two Plugin objects with id 7 but versionCode 1 and 2, or
    // with different locations, compare equal.
    if (obj instanceof Plugin) {

      Plugin container = (Plugin) obj;

      if (container.getPluginId() == pluginId) {

        return true;
      } else {

        return false;
      }
    }

    return false;
  }

  @Override
  public String toString() {

    StringBuilder infoBuilder = new StringBuilder();

    // The text lists the update URL, location, activator name and version name, but not the id or
    // name; getPluginInfo logs it.
    infoBuilder.append("mUpdateUrl[").append(updateUrl).append("] ");

    infoBuilder.append("mLocation[").append(location).append("] ");

    infoBuilder.append("mActivatorName[").append(activatorName).append("] ");

    infoBuilder.append("versionName[").append(versionName).append("]");

    return infoBuilder.toString();
  }

  @Override
  public int describeContents() {

    // Zero means the parcel carries no file descriptors; only ints and strings are written.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flag) {

    // Parcels are read back by position, so this order must match Plugin(Parcel) exactly, and a
    // new field must go into the same slot in both.
    parcel.writeInt(pluginId);
    parcel.writeString(name);
    parcel.writeString(versionName);
    parcel.writeInt(versionCode);
    parcel.writeString(activatorName);
    parcel.writeString(location);
    parcel.writeString(spareText);
    parcel.writeString(updateUrl);
    parcel.writeInt(minFrameworkVersion);
  }

  /**
   * Responsible for parsing plugin archive
   *
   * @param pluginArchive
   *            Plugin archive file
   *
   * @throws PIFException
   */
  public static Plugin getPluginInfo(Context hostContext,File pluginArchive)
      throws PIFException {

    // The flags ask for activities, services, meta-data and configurations; the activities array
    // filled here is what PluginContext.isPluginActivity searches, and the meta-data Bundle
    // supplies the fields set below.
    PackageInfo packageInfo = hostContext.getPackageManager().getPackageArchiveInfo(
        pluginArchive.getAbsolutePath(), PackageManager.GET_ACTIVITIES |
            PackageManager.GET_SERVICES | PackageManager.GET_META_DATA |
            PackageManager.GET_CONFIGURATIONS);

    // An archive the package manager cannot parse, or one without application meta-data, is
    // rejected with ERROR_PARSE_PLUGIN_INFO_FAIL rather than returned as null.
    if (packageInfo != null && packageInfo.applicationInfo != null
        && packageInfo.applicationInfo.metaData != null) {

      Bundle metaData = packageInfo.applicationInfo.metaData;

      //TODO check legal

      Plugin pluginContainer = new Plugin();

      // Bundle.getInt yields 0 for an absent key and getString yields null, so incomplete
      // meta-data still produces a Plugin here; the id, name and activator are checked only in
      // verifyPlugin.
      pluginContainer.setPluginId(metaData.getInt(PluginConstants.KEY_PLUGIN_ID));
      pluginContainer.setName(metaData.getString(PluginConstants.KEY_PLUGIN_NAME));
      // Version code and name come from the archive's manifest, not from the meta-data.
      pluginContainer.setVersionCode(packageInfo.versionCode);
      pluginContainer.setVersionName(packageInfo.versionName);
      // The absolute archive path becomes the location, which PluginManager passes to
      // DexClassLoader as the dex path.
      pluginContainer.setLocation(pluginArchive.getAbsolutePath());
      pluginContainer.setActivatorName(metaData.getString(PluginConstants.KEY_PLUGIN_ACTIVATOR));
      pluginContainer.setUpdateUrl(metaData.getString(PluginConstants.KEY_PLUGIN_UPDATE));
      pluginContainer.setPackageInfo(packageInfo);
      pluginContainer.setMinFrameworkVersion(metaData.getInt(PluginConstants.KEY_PLUGIN_MIN_FRAMEWORK_VERSION));

      PIFLogger.d("Plugin","Plugin information : " + pluginContainer.toString());

      return pluginContainer;
    } else {

      throw new PIFException(PIFException.ERROR_PARSE_PLUGIN_INFO_FAIL);
    }
  }

  /**
   * Checks that an installed plugin file exists and names a valid id, name and activator.
   *
   * @throws PIFException with the code of the first check that fails
   */
  public static void verifyPlugin(Context hostContext, File pluginArchive) throws PIFException {
    // A null or absent file fails before parsing, so getPluginInfo is never asked to read a
    // missing path.
    if (pluginArchive == null || !pluginArchive.exists()) {
      throw new PIFException(PIFException.ERROR_PLUGIN_FILE_NOT_EXIST);
    }
    Plugin plugin = getPluginInfo(hostContext, pluginArchive);
    // The checks run in a fixed order and the first failure wins: an archive with an invalid id
    // and an empty name throws ERROR_INVALID_PLUGIN_ID.
    if (plugin.getPluginId() == PluginConstants.INVALID_PLUGIN_ID) {
      throw new PIFException(PIFException.ERROR_INVALID_PLUGIN_ID);
    }
    if (StringUtils.isEmpty(plugin.getName())) {
      throw new PIFException(PIFException.ERROR_INVALID_PLUGIN_NAME);
    }
    if (StringUtils.isEmpty(plugin.getActivatorName())) {
      throw new PIFException(PIFException.ERROR_INVALID_PLUGIN_ACTIVATOR);
    }
  }

  /*============================  APIs[END]  =============================*/

  /*============================  Internal APIs[BEGIN]  ===========================*/

  void setPluginId(int pluginId) {
    this.pluginId = pluginId;
  }

  void setPackageInfo(PackageInfo packageInfo) {
    this.packageInfo = packageInfo;
  }

  void setName(String name) {
    this.name = name;
  }

  void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
  }

  void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  /**
   * Unlike the other setters this one is public, so code outside the package can change the
   * location after parsing.
   */
  public void setLocation(String location) {
    this.location = location;
  }

  void setActivatorName(String activatorName) {
    this.activatorName = activatorName;
  }

  void setUpdateUrl(String updateUrl) {
    this.updateUrl = updateUrl;
  }

  void setMinFrameworkVersion(int minFrameworkVersion) {
    this.minFrameworkVersion = minFrameworkVersion;
  }

  /**
   * TO Caller : Only be called by {@link android.os.Parcelable.Creator#createFromParcel(Parcel)}
   * To Implementor: DO NOT call this method.
   *
   * @param parcel
   */
  public Plugin(final Parcel parcel) {

    // Reads mirror writeToParcel slot for slot; packageInfo stays null, so a parcelled copy
    // matches no activity in isPluginActivity.
    pluginId = parcel.readInt();
    name = parcel.readString();
    versionName = parcel.readString();
    versionCode = parcel.readInt();
    activatorName = parcel.readString();
    location = parcel.readString();
    spareText = parcel.readString();
    updateUrl = parcel.readString();
    minFrameworkVersion = parcel.readInt();
  }

  /**
   * Leaves every field at null or 0; getPluginInfo fills it through the package-private setters.
   */
  public Plugin() {
  }

  /*============================  Internal APIs[END]  ============================*/

  @SuppressWarnings("unused")
  private int versionCode;

  @SuppressWarnings("unused")
  private String versionName;

  private String name;

  @SuppressWarnings("unused")
  private String spareText;

  /**
   * The only field that equals compares.
   */
  private int pluginId;

  @SuppressWarnings("unused")
  private PackageInfo packageInfo;

  private String location;

  @SuppressWarnings("unused")
  private String activatorName;

  private String updateUrl;

  @SuppressWarnings("unused")
  private int minFrameworkVersion;

  /** Android context */
  private Context context;

  /**
   * Stays null until setActivator is called; nothing in this class creates it.
   */
  private PluginActivator activator;

  /**
   * Parcel creator used in parcel/deParcel.
   *
   * @see Parcelable
   */
  public static final Parcelable.Creator<Plugin> CREATOR =
      new PluginCreator();
}
