/*
 * Manages one plugin for the process. bindApplication creates the single instance. init then runs
 * a background task that installs when any installed plugin fails verification or the host version
 * code differs from the one saved in plugin.conf: it copies the first file under assets "plugins"
 * to a temp file, installs it, saves the version, loads the installed plugin and swaps the
 * application's class loader for a DexClassLoader over it. onPreLaunch and launchPlugin build the
 * plugin Context and its activator on first use and call the matching PluginActivator step. The
 * loaded Plugin is shared through mPluginInfo.
 */
package com.plugin.framework.core;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.plugin.framework.PluginActivator;
import com.plugin.framework.error.PIFException;
import com.plugin.framework.installer.PluginInstaller;
import com.plugin.framework.log.PIFLogger;
import com.plugin.framework.utils.IOUtils;
import com.plugin.framework.utils.SPHelper;
import com.plugin.framework.utils.StringUtils;
import com.plugin.framework.utils.SystemUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 插件管理
 */
public final class PluginAgent {

	private static final String TAG = "PluginAgent";

	private static final String SP_PLUGIN_CONF = "plugin.conf";

	/**
	 * 存储最新的版本
	 */
	private static final String KEY_LAST_VERSION_CODE = "last_version_code";

	/**
	 * Null until bindApplication runs, so getInstance returns null before that.
	 */
	private static PluginAgent sPluginAgent;

	private final Application mApplication;
	private final Context mContext;
	/**
	 * Filled by loadPlugin; while it is null, onPreLaunch and launchPlugin return without doing
	 * anything.
	 */
	private Plugin mPluginInfo;

	// 宿主环境原始的ClassLoader
	private ClassLoader mHostClassLoader;

	private final PluginInstaller mPluginInstaller;

	private final SPHelper mSPHelper;

	private final PluginConfiguration mConfiguration;

	private PluginAgent(Application application) {
		if (application == null) {
			throw new NullPointerException();
		}

		this.mApplication = application;
		this.mContext = this.mApplication.getApplicationContext();
		// Kept before replaceClassLoader runs, so the DexClassLoader can use the original host
		// loader as its parent.
		this.mHostClassLoader = this.mContext.getClassLoader();

		this.mPluginInstaller = new PluginInstaller(mContext);

		this.mSPHelper = new SPHelper(mContext, SP_PLUGIN_CONF, Context.MODE_PRIVATE
				| Context.MODE_MULTI_PROCESS);

		this.mConfiguration = new PluginConfiguration.Builder(mContext).build();

	}

	static PluginAgent bindApplication(Application application) {
		if (application == null) {
			throw new IllegalArgumentException();
		}

		if (sPluginAgent == null) {
			synchronized (PluginAgent.class) {
				// Later calls return the first instance and ignore their argument.
				if (sPluginAgent == null) {
					sPluginAgent = new PluginAgent(application);
				}
			}
		}
		return sPluginAgent;
	}

	public static PluginAgent getInstance() {
		return sPluginAgent;
	}

	/**
	 * 检查已安装的插件是否有效，且宿主版本未发生变化
	 */
	public boolean isInitialized() {
		boolean result = false;

		boolean isInstalled = true;
		// 1、验证目录中，所有插件是否有效
		File[] files = mConfiguration.getInstallDir().listFiles();
		// A missing or empty install directory skips verification and leaves the answer to the
		// version comparison alone.
		if (files != null && files.length > 0) {
			for (File file : files) {
				try {
					Plugin.verifyPlugin(mContext, file);
				} catch (PIFException e) {
					// 删除无效的插件
					PIFLogger.e(TAG, "Verify plugin is failed");
					// One bad plugin file makes the whole check fail, forcing a reinstall from
					// assets; the stored version is forgotten too, so that a later check, which
					// finds the directory empty, still reinstalls.
					file.delete();
					mSPHelper.putInt(KEY_LAST_VERSION_CODE, 0);
					isInstalled = false;
				}
			}
		}

		// 2、检测宿主是否发生版本的升级
		int mySavedVersionCode = mSPHelper.getInt(KEY_LAST_VERSION_CODE);
		int myCurrentVersionCode = SystemUtils.getVersionCode(mContext);

		// Example: a saved code of 11 and a current code of 12 after a host upgrade give false, so
		// initInstall installs again from assets.
		if (isInstalled) {
			// 如果安装成功，则在对比版本
			result = mySavedVersionCode == myCurrentVersionCode;
		}
		return result;

	}

	/**
	 * 在后台线程中异步初始化
	 * 
	 * @param callback
	 *            初始化回调，可以为空
	 */
	public void init(final InitCallback callback) {
		// The task's error Handler is made in onPreExecute on the calling thread, so that thread
		// needs a Looper; the thread pool executor lets this run beside other AsyncTasks.
		new AsyncCheckTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 执行预加载动作
	 * 
	 * @throws PIFException
	 */
	public void onPreLaunch(Bundle bundle) throws PIFException {
		PIFLogger.i(TAG, "onPrelaunch");
		long beginTime = System.currentTimeMillis();
		// With no loaded plugin or no activator name, this returns without throwing.
		if (mPluginInfo != null) {
			if (StringUtils.isEmpty(mPluginInfo.getActivatorName())) {
				PIFLogger.i(TAG, "Not found plugin activator.");
			} else {
				try {
					// Context and activator are made once and reused by launchPlugin.
					// createPluginContext only logs its errors, so a failed context leaves the
					// activator null and the call below throws, which ends up as PIFException.
					if (mPluginInfo.getContext() == null) {
						createPluginContext(mPluginInfo);
					}
					if (mPluginInfo.getActivator() == null) {
						createPluginActivator(mPluginInfo);
					}
					mPluginInfo.getActivator().onPreLaunch(mPluginInfo.getContext(), bundle);
				} catch (Exception e) {
					PIFLogger.e(TAG, "", e);
					throw new PIFException(e);
				}
				long spend = System.currentTimeMillis() - beginTime;
				PIFLogger.d(TAG, "Launch plugin spend : " + spend);
			}
		}
	}

	/**
	 * 执行启动动作，在做相关设置
	 * 
	 * @throws PIFException
	 */
	public void launchPlugin(Bundle bundle) throws PIFException {
		PIFLogger.i(TAG, "Start to launch plugin.");
		long beginTime = System.currentTimeMillis();
		if (mPluginInfo != null) {
			if (StringUtils.isEmpty(mPluginInfo.getActivatorName())) {
				PIFLogger.i(TAG, "Not found plugin activator.");
			} else {
				try {

					// Same lazy creation as onPreLaunch, so either method may be called first.
					if (mPluginInfo.getContext() == null) {
						createPluginContext(mPluginInfo);
					}
					if (mPluginInfo.getActivator() == null) {
						createPluginActivator(mPluginInfo);
					}

					mPluginInfo.getActivator().onLaunch(mPluginInfo.getContext(), bundle);

				} catch (Exception e) {
					PIFLogger.e(TAG, "", e);
					throw new PIFException(e);
				}

				long spend = System.currentTimeMillis() - beginTime;
				PIFLogger.d(TAG, "Launch plugin spend : " + spend);
			}
		}
	}

	public Plugin getPluginInfo() {
		return mPluginInfo;
	}

	public PluginConfiguration getConfiguration() {
		return mConfiguration;
	}

	public void reloadPluginInfo() throws PIFException {
		loadPlugin();
	}

	/**
	 * 初始化插件框架的运行时环境
	 * 
	 * @throws PIFException
	 */
	public void initRuntime() throws PIFException {

		// loadPlugin throws when it finds nothing, so mPluginInfo is set before the class loader
		// is replaced.
		loadPlugin();

		// 2、替换插件的classloader
		try {
			replaceClassLoader(mPluginInfo);
		} catch (Exception e) {
			throw new PIFException(e);
		}
	}

	/**
	 * 如果未初始化，则进行初始化安装
	 * 
	 * @throws PIFException
	 */
	boolean initInstall() throws PIFException {
		boolean isInstalled = false;

		// 1、如果未初始化好，则需要进行相关初始化安装
		if (!isInitialized()) {
			// 1.1、从asset目录中安装插件

			try {
				installInternal();
			} catch (IOException e) {
				throw new PIFException(e);
			}
			// 1.2、缓存最新的版本
			int myCurrentVersionCode = SystemUtils.getVersionCode(mContext);
			mSPHelper.putInt(KEY_LAST_VERSION_CODE, myCurrentVersionCode);

			isInstalled = true;
		}
		return isInstalled;
	}

	private void loadPlugin() throws PIFException {
		PIFLogger.i(TAG, "Start to load plugin");
		long beginTime = System.currentTimeMillis();

		// 1.1、将安装目录的所有插件信息读出
		File installPath = mConfiguration.getInstallDir();
		if (!installPath.exists() || !installPath.isDirectory()) {
			throw new PIFException(PIFException.ERROR_NOT_FOUND_INSTALL_DIR);
		}

		// 默认只会存在一个插件，所以查到即退出
		for (File pluginFile : installPath.listFiles()) {
			// Unreadable files (null info) are skipped and the first readable one wins, but an
			// invalid id throws instead of trying the next file.
			Plugin pluginInfo = Plugin.getPluginInfo(mContext, pluginFile);
			if (pluginInfo == null) {
				continue;
			}

			// 1.2、判断插件是否能够加载，这里只判断插件Id
			if (pluginInfo.getPluginId() == PluginConstants.INVALID_PLUGIN_ID) {
				throw new PIFException(PIFException.ERROR_INVALID_PLUGIN_ID);
			}
			mPluginInfo = pluginInfo;
			break;
		}
		if (mPluginInfo == null) {
			throw new PIFException(PIFException.ERROR_NOT_FOUND_PLUGIN);
		}
		long spend = System.currentTimeMillis() - beginTime;
		PIFLogger.d(TAG, "Load plugin spend : " + spend);
	}

	/**
	 * 更改ClassLoader为PluginClassLoader
	 * 
	 * @param plugin
	 * @throws NoSuchFieldException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws ClassNotFoundException
	 */
	private final void replaceClassLoader(Plugin plugin) throws NoSuchFieldException,
			IllegalAccessException, IllegalArgumentException, ClassNotFoundException {
		if (plugin == null) {
			PIFLogger.i(TAG, "[replaceClassLoader] Illegal parameter error.");
		} else {
			// Optimized dex output and native libraries go to the configured directories; using
			// the host loader as parent keeps host classes resolvable.
			ClassLoader classloader = new DexClassLoader(plugin.getLocation(), mConfiguration
					.getOptimizedDir().getAbsolutePath(), mConfiguration.getLibraryDir()
					.getAbsolutePath(), mHostClassLoader);

			// Replaces mClassLoader inside the Application's private mLoadedApk, so later class
			// loading through the app's loader also searches the plugin file, after the host
			// loader as parent delegation requires.
			Field field = Application.class.getDeclaredField("mLoadedApk");
			field.setAccessible(true);
			Object loadedApk = field.get(mApplication);

			Field classLoaderField = Class.forName("android.app.LoadedApk").getDeclaredField(
					"mClassLoader");
			classLoaderField.setAccessible(true);
			classLoaderField.set(loadedApk, classloader);
		}
	}

	/**
	 * 创建插件的启动器
	 * 
	 * @param plugin
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	private void createPluginActivator(Plugin plugin) throws ClassNotFoundException,
			InstantiationException, IllegalAccessException {
		if (plugin == null || plugin.getContext() == null) {
			// do nothing
		} else {
			// 通过类加载器创建启动器
			Class<?> activatorClazz = plugin.getContext().getClassLoader()
					.loadClass(plugin.getActivatorName());
			PluginActivator pluginActivator = (PluginActivator) activatorClazz.newInstance();
			plugin.setActivator(pluginActivator);

		}
	}

	/**
	 * 创建插件的Context
	 * 
	 * @param plugin
	 */
	private void createPluginContext(Plugin plugin) {
		PIFLogger.i(TAG, "Start to create plugin context");
		if (plugin != null) {
			try {
				// Failures are only logged, which leaves the context null for the caller to
				// detect.
				Context context = new PluginContextBuilder(mContext).setPluginInfo(plugin).build();
				plugin.setContext(context);
				PIFLogger.i(TAG, "Create plugin context successfully.");
			} catch (Exception e) {
				PIFLogger.e(TAG, "", e);
			}
		}
	}

	/**
	 * 插件安装：从assets拷贝插件到临时目录，再进行安装，完成后删除临时文件
	 * 
	 * @throws IOException
	 */
	private void installInternal() throws PIFException, IOException {
		PIFLogger.i(TAG, "Start to install plugin from assets");
		// 读取assets中的插件文件列表
		String[] pluginNames = mContext.getAssets().list(
				PluginConstants.DEFAULT_SCANNING_PLUGIN_ASSET_PATH);
		// An empty or missing assets folder stops the install before anything is copied.
		if (pluginNames == null || pluginNames.length == 0) {
			throw new PIFException("Not found internal plugins");
		}
		List<File> tempFileList = null;
		InputStream in = null;
		try {
			tempFileList = new ArrayList<File>();
			// The break after install ends the loop, so only the first listed asset is installed.
			for (int i = 0, size = pluginNames.length; i < size; i++) {
				String pluginName = pluginNames[i];
				PIFLogger.i(TAG, "Plugin file name : " + pluginName);

				in = mContext.getAssets().open(
						PluginConstants.DEFAULT_SCANNING_PLUGIN_ASSET_PATH + File.separator
								+ pluginName);
				File tempFile = new File(mConfiguration.getTempFileDir(), pluginName);
				// PluginInstaller takes a File, so the asset stream is first written to the temp
				// directory.
				IOUtils.copy(in, new FileOutputStream(tempFile));
				tempFileList.add(tempFile);
				// 直接通过安装器进行安装
				mPluginInstaller.install(tempFile);
				// 只安装第一个插件
				break;
			}

		} finally {
			// Closes the asset stream also when the temp file can't be created.
			IOUtils.closeStream(in);
			// Temp copies are deleted whether or not the install succeeded.
			if (tempFileList != null) {
				for (File file : tempFileList) {
					file.delete();
				}
			}
		}

	}

	/**
	 * Runs initInstall on a pool thread, and initRuntime too when initInstall installed. Success
	 * reaches the callback through onPostExecute, and a PIFException is posted to mHandler so
	 * onError runs on the thread that started the task.
	 */
	private class AsyncCheckTask extends AsyncTask<Void, Void, Boolean> implements Handler.Callback {

		private final InitCallback mCallback;
		private Handler mHandler;

		private final static int MSG_ERROR = 0x1;

		AsyncCheckTask(InitCallback callback) {
			this.mCallback = callback;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built here on the starting thread rather than in doInBackground, so handleMessage
			// runs on that thread and not on the worker.
			mHandler = new Handler(this);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result = false;
			try {
				boolean isInitInstall = initInstall();
				if (isInitInstall) {
					initRuntime();
				}
				// Also true when nothing needed installing; only a PIFException leaves it false.
				result = true;
			} catch (PIFException e) {
				onError(e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A false result was already reported through onError, so nothing more happens here.
			if (result) {
				if (mCallback != null) {
					// 执行成功完毕
					mCallback.onFinish();
				}
			}
		}

		private void onError(Throwable e) {
			mHandler.obtainMessage(MSG_ERROR, e).sendToTarget();
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ERROR:
				if (mCallback != null) {
					mCallback.onError((Throwable) msg.obj);
				}
				break;
			}
			return false;
		}
	}
}
