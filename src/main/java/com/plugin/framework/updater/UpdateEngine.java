/*
 * Drives a plugin update check. check stores the options and listener, runs a CheckUpdateTask with
 * an InternalListener, and relays its results to the caller through UIHandler messages. When an
 * update is available and auto update is enabled, a DownloadTask is started before the caller is
 * notified. mListener is read when each message is handled, so calling check again redirects
 * still-pending messages to the newer listener.
 */
package com.plugin.framework.updater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.plugin.framework.downloader.DownloadTask;
import com.plugin.framework.log.PIFLogger;

/**
 * 用于插件更新的管理器
 * 
 */
public class UpdateEngine {

    private static final String TAG = "UpdateManager";
    private UpdateOptions mOptions;
    /**
     * Created during field initialisation, so it binds to the Looper of the thread that constructs
     * the engine, and every listener callback runs there.
     */
    private final UIHandler mHandler = new UIHandler();
    private UpdateListener mListener;

    /**
     * 被通知消息的类型
     */
    private static final int MSG_ERROR = 1;
    private static final int MSG_UPDATE_RETURN = 2;
    private final Context mContext;

    /**
     * 构造方法
     * 
     * @param context
     *            上下文对象
     */
    public UpdateEngine(Context context) {
        mContext = context;
    }

    /**
     * 开始检查插件是否有更新
     * 
     * @param options
     *            检查更新参数
     */
    public void check(UpdateOptions options) {
        check(options, null);
    }

    /**
     * 开始检查插件是否有更新
     * 
     * @param options
     *            检查更新参数
     * @param listener
     *            回调接口
     */
    public void check(UpdateOptions options, UpdateListener listener) {
        // There is a lot of time consumed things, so we should execute the check job in anternal thread.
        mListener = listener;
        // A null options object is reported asynchronously through the handler rather than thrown,
        // and the previous mOptions stays in place.
        if (options == null) {
            PIFLogger.w(TAG, "The UpdateOptions is NUll!");
            postError(new UpdateException(UpdateException.UPDATE_OPTIONS_INVALID));
            return;
        }
        mOptions = options;
        CheckUpdateTask task = new CheckUpdateTask(new InternalListener());
        task.execute(mOptions);
    }

    /**
     * 发送错误异常
     */
    private void postError(Throwable e) {
        mHandler.obtainMessage(MSG_ERROR, e).sendToTarget();
    }

    @SuppressLint("HandlerLeak")
    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR:
                    if (mListener != null) {
                        Throwable e = (Throwable) msg.obj;
                        mListener.onError(e);
                    }
                    break;
                case MSG_UPDATE_RETURN:
                    if (mListener != null) {
                        PluginUpdateInfo result = (PluginUpdateInfo) msg.obj;
                        // InternalListener has already started the download of a found update.
                        mListener.onUpdateReturned(result);
                    }
                default:
                    break;
            }
        }
    }

    private class InternalListener implements UpdateListener {

        @Override
        public void onUpdateReturned(PluginUpdateInfo updateInfo) {
            // Runs in CheckUpdateTask.onPostExecute, which only passes non-null info; the download
            // starts here, before MSG_UPDATE_RETURN is even queued.
            if (updateInfo.isHasUpdate() && mOptions.shouldAutoUpdate()) {
                confirmUpdate(updateInfo);
            }
            mHandler.obtainMessage(MSG_UPDATE_RETURN, updateInfo).sendToTarget();
        }

        @Override
        public void onError(Throwable e) {
            postError(e);
        }
    }

    /**
     * 确认并调用DownloadTask更新插件到最新版
     */
    private void confirmUpdate(PluginUpdateInfo entity) {
    	// The download is started with a null argument to start, and nothing in this class relays
    	// its outcome to mListener.
    	DownloadTask task = new DownloadTask(this.mContext);
    	task.setUpdateInfo(entity);
    	task.start(null);  	
    }
}
