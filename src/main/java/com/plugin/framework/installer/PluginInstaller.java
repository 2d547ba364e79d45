/*
 * Installs a plugin APK, either directly through install or on a background task started by start.
 * install clears the optimized cache, copies the APK to <name>.apk under the install dir, and then
 * unpacks matching .so entries from that copy into the library dir. The async path also deletes
 * the source file and reinitialises the plugin runtime on success. It reports each failure to an
 * InstallListener as an InstallException code, on the thread that started the task.
 */
package com.plugin.framework.installer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.plugin.framework.core.Plugin;
import com.plugin.framework.core.PluginAgent;
import com.plugin.framework.core.PluginConfiguration;
import com.plugin.framework.error.PIFException;
import com.plugin.framework.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 安装插件的类
 */
public class PluginInstaller {

    private static final String TAG = "PluginInstaller";
    private final Context mContext;
    private static final String LIB_PREFIX = "lib";
    private static final String LIB_SUFFIX = ".so";
    private static final String APK_LIB = "lib";

    public PluginInstaller(Context context) {
        mContext = context;
    }

    /**
     * Start a async task to install plugin.
     */
    public void start(String path, InstallListener listener) {
        // Uses the thread-pool executor rather than AsyncTask's serial default; call this from a
        // thread with a Looper, since onPreExecute builds the error Handler there.
        new AsyncInstallTask(listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
    }

    /**
     * 安装插件
     * 
     * @param installFile
     *            待安装的插件文件，必须是一个已经存在的APK文件
     */
    public void install(File installFile) throws FileNotFoundException, IOException, PIFException {
        // Clear lastest cached plugins at first.
        clearRuntimeCache();

        // The plugin name read here becomes the destination file name, so a later plugin with the
        // same name overwrites the earlier APK.
        Plugin target = Plugin.getPluginInfo(mContext, installFile);
        final File installDir = PluginAgent.getInstance().getConfiguration().getInstallDir();
        File destFile = new File(installDir, target.getName() + ".apk");// Create this file with .apk suffix.
        // Canonical paths are compared with a trailing separator. For install dir /data/p, a name
        // of "../x" resolves to /data/x.apk and is rejected. The separator also stops a sibling
        // such as /data/p2/x.apk from matching the /data/p prefix.
        String basePath = installDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!destFile.getCanonicalPath().startsWith(basePath)) {
            throw new PIFException(PIFException.ERROR_INVALID_PLUGIN_NAME, target.getName());
        }
        FileInputStream in = new FileInputStream(installFile);
        try {
            IOUtils.copy(in, new FileOutputStream(destFile));
        } finally {
            // closed here too, for when the destination can't be opened
            IOUtils.closeStream(in);
        }

        // 把插件的so释放出去
        copyLibrary(destFile.getAbsolutePath());
    }

    /**
     * Clear runtime cache dirs in optimized dir. <br/>
     * See {@link com.plugin.framework.core.PluginConfiguration#getOptimizedDir()}
     */
    void clearRuntimeCache() {
        // Deletes each entry of the optimized dir through IOUtils.delete; install calls this
        // before copying so no earlier cached output remains.
        PluginConfiguration configure = PluginAgent.getInstance().getConfiguration();
        for (File file : configure.getOptimizedDir().listFiles()) {
            IOUtils.delete(file);
        }
    }

    /**
     * Copy the native libraries from lib into the library dir.
     */
    private void copyLibrary(String pluginPath) throws IOException {
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(new File(pluginPath));
            String cpuAbi = Build.CPU_ABI;
            String cpuAbi2 = Build.CPU_ABI2;
            // Remembers library names already taken from the primary ABI folder, so that a
            // secondary-ABI entry with the same name is then skipped.
            Map<String, Boolean> hasInstalledMap = new HashMap<String, Boolean>();
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                if (entry == null || entry.isDirectory()) {
                    continue;
                }
                String fileName = entry.getName();
                // Only entries that split into exactly three parts, lib/<abi>/lib*.so, are
                // considered. For example, lib/armeabi-v7a/libfoo.so passes, while
                // lib/armeabi-v7a/x/libfoo.so is ignored.
                String[] filePathAndName = fileName.split(File.separator);
                if (filePathAndName != null && filePathAndName[0].equals(APK_LIB) && filePathAndName.length == 3) {
                    if (filePathAndName[2].startsWith(LIB_PREFIX) && filePathAndName[2].endsWith(LIB_SUFFIX)) {
                        // Take CPU_ABI armeabi-v7a and CPU_ABI2 armeabi. Then
                        // lib/armeabi-v7a/libfoo.so is recorded and copied. lib/armeabi/libfoo.so
                        // falls through the empty branch and is copied only if no primary
                        // libfoo.so came earlier in the zip; otherwise it hits continue. If it
                        // came first, the later primary copy overwrites it. Any other ABI folder
                        // is skipped.
                        if (filePathAndName[1].equals(cpuAbi)) {
                            hasInstalledMap.put(filePathAndName[2], true);
                        } else if (filePathAndName[1].equals(cpuAbi2)
                                && !hasInstalledMap.containsKey(filePathAndName[2])) {
                        } else {
                            continue;
                        }
                        // Libraries are written flat into the library dir under their bare file
                        // name, replacing any existing file of that name.
                        InputStream is = zipFile.getInputStream(entry);
                        final FileOutputStream fos = new FileOutputStream(
                                PluginAgent.getInstance().getConfiguration().getLibraryDir().getAbsolutePath()
                                        + File.separator + filePathAndName[2]);
                        IOUtils.copy(is, fos);
                    }
                }
            }
        } finally {
            if (zipFile != null) {
                zipFile.close();
            }
        }
    }

    /**
     * The async task to do the install job.
     * 
     */
    private class AsyncInstallTask extends AsyncTask<String, Void, Boolean> implements Handler.Callback {

        /**
         * Created in onPreExecute, so it is bound to the Looper of the thread that started the
         * task; doInBackground uses it to deliver errors there.
         */
        private Handler mHandler;
        private final InstallListener mListener;
        private static final int MSG_ERROR = 1;

        AsyncInstallTask(InstallListener listener) {
            mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mHandler = new Handler(this);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // A missing path gives PARAM_INVALID, and a missing or non-regular file gives
            // FILE_NOT_EXIST. I/O errors give INSTALL_FAILED, and a PIFException gives
            // FILE_ILLEGAL. Each is posted to the handler, and the task returns false.
            if (params != null && params.length > 0) {
                File file = new File(params[0]);
                if (file.exists() && file.isFile()) {
                    try {
                        install(file);
                        file.delete();// delete if install successfully.
                        PluginAgent.getInstance().initRuntime();
                        return true;
                    } catch (FileNotFoundException e) {
                        postError(new InstallException(InstallException.INSTALL_FAILED, e));
                    } catch (IOException e) {
                        postError(new InstallException(InstallException.INSTALL_FAILED, e));
                    } catch (PIFException e) {
                        postError(new InstallException(InstallException.FILE_ILLEGAL, e));
                    }
                } else {
                    postError(new InstallException(InstallException.FILE_NOT_EXIST));
                }
            } else {
                postError(new InstallException(InstallException.PARAM_INVALID));
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Only success reaches onFinish here; failures reach the listener solely through
            // handleMessage.
            if (result && mListener != null) {
                mListener.onFinish();
            }
        }

        private void postError(Throwable e) {
            mHandler.obtainMessage(MSG_ERROR, e).sendToTarget();
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
			case MSG_ERROR:
				if (mListener != null) {
					mListener.onError((Throwable) msg.obj);
				}
				break;
			}
            return false;
        }

    }

}
