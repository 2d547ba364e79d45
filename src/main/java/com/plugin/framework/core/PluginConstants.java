/*
 * Shared keys, directory names and flags for the plugin framework. The asset folder and the
 * install directory are both named "plugins" but live apart: one in the APK's assets, the other
 * beside the files directory. The download and upgrade paths name the same directory.
 */
package com.plugin.framework.core;

/**
 * 插件常量配置表
 */
public interface PluginConstants {

	/**
	 * A plugin id equal to this makes loadPlugin abort with ERROR_INVALID_PLUGIN_ID.
	 */
	int INVALID_PLUGIN_ID = -1;

	/**
	 * 默认插件扫描的assets的路径名
	 */
	String DEFAULT_SCANNING_PLUGIN_ASSET_PATH = "plugins";

	/**
	 * 默认插件安装路径
	 */
	String DEFAULT_PLUGIN_INSTALL_PATH = "plugins";

	/**
	 * 默认插件库目录
	 */
	String DEFAULT_PLUGIN_LIBRARY_PATH = "libs";

	/**
	 * 默认dex优化后的存储目录
	 */
	String DEFAULT_PLUGIN_OPTIMIZED_PATH = "dex";

	/**
	 * 默认下载存储目录
	 */
	String DEFAULT_DOWNLOAD_PATH = "plugins_down";

	/**
	 * 默认插件缓存路径
	 */
	String DEFAULT_TEMP_PATH = "plugins_tmp";

	/**
	 * 默认插件升级存储路径
	 */
	String DEFAULT_UPGRADE_PATH = "plugins_down";

	/**
	 * 默认插件数据资源路径
	 */
	String DEFAULT_PLUGIN_DATA_PATH = "plugin_data";

	// Plugin

	String KEY_PLUGIN_ID = "plugin_id";

	String KEY_PLUGIN_NAME = "plugin_name";

	String KEY_PLUGIN_ACTIVATOR = "plugin_activator";

	String KEY_PLUGIN_UPDATE = "plugin_update";

	/**
	 * 插件支撑的宿主版本<br>
	 * 版本：versionCode
	 */
	String KEY_PLUGIN_MIN_FRAMEWORK_VERSION = "min_framework_version";

	/**
	 * 宿主应用清除所有Activity
	 */
	int FLAG_ACTIVITY_CLEAR_TASK = 0x1;

	/**
	 * 插件启动的Activity ClazzName
	 */
	String KEY_PLUGIN_ACTIVITY_CLASS_NAME = "key_plugin_activity_class_name";

	/**
	 * 启动类型， {@link #FLAG_ACTIVITY_CLEAR_TASK}
	 */
	String HOST_ACTIVITY_MANAGER_FLAG_KEY = "host_activity_launch_flag";
}
