/*
 * Immutable set of plugin working directories, each a sibling of the app's files directory: the
 * parent of getFilesDir plus a fixed name from PluginConstants. Builder resolves every path in its
 * constructor and creates missing directories right away, so build only copies the five File
 * values.
 */
package com.plugin.framework.core;

import android.content.Context;

import java.io.File;

/**
 * 插件的配置文件
 */
public class PluginConfiguration {
	private final File mInstallDir;
	private final File mLibraryDir;
	private final File mOptimizedDir;
	private final File mDownloadDir;
	private final File mTempFileDir;

	private PluginConfiguration(Builder builder) {
		this.mInstallDir = builder.installDir;
		this.mLibraryDir = builder.libraryDir;
		this.mOptimizedDir = builder.optimizedDir;
		this.mDownloadDir = builder.downloadDir;
		this.mTempFileDir = builder.tempFileDir;
	}

	/**
	 * 获取插件安装目录
	 * 
	 * @return
	 */
	public File getInstallDir() {
		return mInstallDir;
	}

	/**
	 * 获取插件库目录
	 * 
	 * @return
	 */
	public File getLibraryDir() {
		return mLibraryDir;
	}

	/**
	 * 获取优化目录
	 * 
	 * @return
	 */
	public File getOptimizedDir() {
		return mOptimizedDir;
	}

	/**
	 * 获取下载的缓存目录
	 * 
	 * @return
	 */
	public File getDownloadDir() {
		return mDownloadDir;
	}

	/**
	 * 获取临时文件存储目录
	 * 
	 * @return
	 */
	public File getTempFileDir() {
		return mTempFileDir;
	}

	public static class Builder {
		private final File installDir;
		private final File libraryDir;
		private final File optimizedDir;
		private final File downloadDir;
		private final File tempFileDir;

		private final Context context;

		/**
		 * Directories are created as a side effect of constructing the Builder, even if build is
		 * never called.
		 */
		public Builder(Context context) {
			this.context = context;
			this.installDir = getInstallDir();
			this.libraryDir = getLibraryDir();
			this.optimizedDir = getOptimizedDir();
			this.downloadDir = getDownloadDir();
			this.tempFileDir = getTempFileDir();
		}

		private File getDownloadDir() {
			return getDir(PluginConstants.DEFAULT_DOWNLOAD_PATH);
		}

		private File getLibraryDir() {
			return getDir(PluginConstants.DEFAULT_PLUGIN_LIBRARY_PATH);
		}

		private File getOptimizedDir() {
			return getDir(PluginConstants.DEFAULT_PLUGIN_OPTIMIZED_PATH);
		}

		private File getTempFileDir() {
			return getDir(PluginConstants.DEFAULT_TEMP_PATH);

		}

		private File getInstallDir() {
			return getDir(PluginConstants.DEFAULT_PLUGIN_INSTALL_PATH);

		}

		private File getDir(String dir) {
			// Example: if getFilesDir is /data/data/<pkg>/files, the install directory is
			// /data/data/<pkg>/plugins.
			String path = this.context.getFilesDir().getParent() + File.separator + dir;
			File dirFile = new File(path);
			// If mkdirs fails, the File is still returned, and callers find out on use, as
			// loadPlugin does with its existence check.
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			return dirFile;
		}

		public PluginConfiguration build() {
			return new PluginConfiguration(this);
		}
	}
}
