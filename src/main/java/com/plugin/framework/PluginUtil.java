/*
 * Reads the running plugin's version from the PluginAgent singleton, falling back to a default
 * when there is no agent or no plugin info.
 */
package com.plugin.framework;

import com.plugin.framework.core.Plugin;
import com.plugin.framework.core.PluginAgent;

public class PluginUtil {
	private PluginUtil() {}
	
	/**
	 * 获取版本名称
	 * @return String
	 */
	public static String getVersionName() {
		String version;
		if(PluginAgent.getInstance() == null) {
			version = "";
		}else {
			Plugin pluginInfo = PluginAgent.getInstance().getPluginInfo();
			version = pluginInfo != null ? pluginInfo.getVersionName() : "";
		}
		return version;
	}
	
	/**
	 * 获取版本号
	 * @return int
	 */
	public static int getVersionCode() {
		int version;
		if(PluginAgent.getInstance() == null) {
			// No agent gives 0 here, but missing plugin info below gives -1, so callers can tell
			// the two cases apart.
			version = 0;
		}else {
			Plugin pluginInfo = PluginAgent.getInstance().getPluginInfo();
			version = pluginInfo != null ? pluginInfo.getVersionCode() : -1;
		}
		return version;
	}
}
