/*
 * Holds the result of a plugin update check: whether a newer (or older) version exists, its
 * version code and name, download path, size, checksums, whether it is a delta package, and the
 * minimum framework version it needs. Implementing Parcelable lets it be passed between components
 * or processes. The setters are package-private, so only code in the updater package can fill an
 * instance, apart from the public setHasUpdate. The Parcel constructor and writeToParcel form one
 * wire format and must list the fields in the same order with the same types.
 */
package com.plugin.framework.updater;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 插件更新(升/降级)信息.检测插件是否有新版本时返回
 * <P>
 * 此类实现了Parcelable接口,可用于插件信息传递
 */
public class PluginUpdateInfo implements Parcelable {
	/**
	 * The Parcelable contract needs this static CREATOR to rebuild instances; it delegates to the
	 * Parcel constructor, and newArray only allocates an array with null slots.
	 */
	public static final Parcelable.Creator<PluginUpdateInfo> CREATOR = new Parcelable.Creator<PluginUpdateInfo>() {
        @Override
        public PluginUpdateInfo createFromParcel(Parcel parcel) {
            return new PluginUpdateInfo(parcel);
        }

        @Override
        public PluginUpdateInfo[] newArray(int size) {
            return new PluginUpdateInfo[size];
        }
    };
	
	private int pluginId;		//插件id号
	private boolean hasUpdate;	//插件是否有新版本
	private int versionCode;	//插件更新后版本号
	private String versionName;	//插件更新后版本名称
	private String path;		//插件更新后URL地址
	private String apkMd5;		//插件MD5校验码
	private long size;			//插件长度
	private boolean delta;		//是否为差分包
	/**
	 * Checksum of the delta patch itself, as opposed to apkMd5, which covers the complete apk.
	 */
	private String patchMd5;
	private int minFrameworkVersion;
	
	/**
	 * 返回插件id
	 * @return int
	 */
	public int getPluginId() {
		return pluginId;
	}

	/**
	 * 是否有更新
	 * @return boolean
	 */
	public boolean isHasUpdate() {
		return hasUpdate;
	}
	
	/**
	 * 此返回值为int类型值，其值大小是判断版本是否更新的依据
	 * <P>
	 * 此返回值对应插件AndroidManifest.xml文件中 android:versionCode属性
	 * @return int
	 */
	public int getVersionCode() {
		return versionCode;
	}

	/**
	 * 返回插件新版本名称
	 * @return String
	 */
	public String getVersionName() {
		return versionName;
	}

	/**
	 * 返回插件新版本字节数
	 * @return long
	 */
	public long getSize() {
		return size;
	}

	/**
	 * 返回插件新版本md5码
	 * <P>
	 * 此内容为插件文件的md5校验值
	 * @return String
	 */
	public String getApkMd5() {
		return apkMd5;
	}

	/**
	 * 是否为差分包
	 * @return boolean
	 */
	public boolean isDelta() {
		return delta;
	}

	/**
	 * 差分包补丁md5校验码
	 * <P>
	 * 此内容仅当delta为true时才有意义
	 * @return String
	 */
	public String getPatchMd5() {
		return patchMd5;
	}
	
	/**
	 * 返回插件文件url地址
	 * @return String
	 */
	public String getPath() {
		return path;
	}

	/**
	 * 返回支持该插件的最低framework版本
	 * @return int
	 */
	public int getMinFrameworkVersion() {
		return minFrameworkVersion;
	}

	/**
	 * 设置插件id
	 * @param pluginId
	 */
	void setPluginId(int pluginId) {
		this.pluginId = pluginId;
	}

	/**
	 * 是否有新版本
	 * @param hasUpdate
	 */
	public void setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	/**
	 * 设置版本号
	 * @param version
	 */
	void setVersionCode(int version) {
		this.versionCode = version;
	}

	/**
	 * 设置版本名称
	 * @param versionName
	 */
	void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * 设置apk文件字节数
	 * @param size
	 */
	void setSize(long size) {
		this.size = size;
	}
	
	/**
	 * 设置apk文件md5值
	 * @param apkMd5
	 */
	void setApkMd5(String apkMd5) {
		this.apkMd5 = apkMd5;
	}

	/**
	 * 设置该包是否为差分包
	 * @param delta
	 */
	void setDelta(boolean delta) {
		this.delta = delta;
	}
	
	/**
	 * 设置插件文件url地址
	 * @param path
	 */
	void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * 差分包补丁md5校验值
	 * @param patchMd5
	 */
	void setPatchMd5(String patchMd5) {
		this.patchMd5 = patchMd5;
	}

	/**
	 * 设置支持该插件的最低framework版本
	 * @param minFw
	 */
	void setMinFrameworkVersion(int minFw) {
		this.minFrameworkVersion = minFw;
	}

	@Override
	public String toString() {
		// Logs only part of the state: versionCode, delta, patchMd5 and minFrameworkVersion are
		// left out, so these fields will not appear in log output.
		return "pluginId[" + pluginId + "] hasUpdate[" + hasUpdate + "] path[" + path + "] version[" + versionName
				+ "] apkMD5[" + apkMd5 + "] size[" + size + "]";
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}
	
	/**
	 * Each read must match the type and position of the corresponding write in writeToParcel.
	 * Reading one field out of order shifts every later field, for example reading size as an int
	 * would misalign all the values after it.
	 */
	public PluginUpdateInfo(Parcel source) {
		this.pluginId = source.readInt();
		// Booleans travel as one byte, and any non-zero byte decodes as true.
		this.hasUpdate = source.readByte() != 0;
		this.versionCode = source.readInt();
		this.versionName = source.readString();
		this.path = source.readString();
		this.apkMd5 = source.readString();
		this.size = source.readLong();
		this.delta = source.readByte() != 0;
		this.patchMd5 = source.readString();
		this.minFrameworkVersion = source.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.pluginId);
		dest.writeByte((byte) (this.hasUpdate ? 1 : 0));
		dest.writeInt(this.versionCode);
		dest.writeString(this.versionName);
		dest.writeString(this.path);
		dest.writeString(this.apkMd5);
		dest.writeLong(this.size);
		dest.writeByte((byte) (this.delta ? 1 : 0));
		dest.writeString(this.patchMd5);
		dest.writeInt(this.minFrameworkVersion);
	}
}
