/*
 * Shows an available update over a blurred copy of the host activity's screen and drives its
 * download and install. In the normal path it starts a download service, follows its progress and
 * finish broadcasts through two receivers, and after the install starts polls through a Handler
 * until the host activity is back on top. In the downloading path it instead fetches the file with
 * a DownloadTask into the plugin download directory. Force updates hide the choice buttons and
 * report through forceUpdateListener, so setUpdateInfo and setForceUpdateListener must be called
 * before the view is created, since onCreateView binds data at once.
 */
package com.belviza.tvmall.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.log.Logger;
import com.belviza.util.AppUtils;
import com.belviza.util.SharedPrefs;
import com.belviza.util.StorageUtils;
import com.belviza.util.StringUtils;
import com.belviza.tvmall.activity.SplashActivity;
import com.belviza.tvmall.activity.VisibilityCallback;
import com.belviza.tvmall.download.DownloadTask;
import com.belviza.tvmall.entity.Update;
import com.belviza.tvmall.e.ActionListener;
import com.belviza.tvmall.e.DoneListener;
import com.belviza.tvmall.service.DownloadApkService;
import com.belviza.tvmall.util.BlurUtil;
import com.belviza.tvmall.widget.HorizontalPrograssBar;
import com.plugin.framework.core.PluginAgent;
import com.plugin.framework.installer.PluginInstaller;
import com.tvgoclub.tvmall.R;

import java.io.File;

public class UpdateDialogFragment extends BaseDialogFragment implements
		View.OnClickListener, ActionListener {

	private ImageView bgImage;
	private Button updateNowButton;
	private Button nextWeekButton;
	private TextView versionText;
	private TextView contentText;
	private TextView titleText;
	HorizontalPrograssBar progressBar;
	
	/**
	 * Set through setDownloading before the view is built; it picks the task-based path in
	 * bindData, changes how Back is handled and makes unregisterReceivers return early.
	 */
	private boolean downloading = false;

	/**
	 * Read by this fragment and both receivers; bindData closes the dialog when it is null.
	 */
	Update updateInfo;
	/**
	 * Set in onPause and cleared in onResume; the finish receiver uses it to decide whether to
	 * dismiss the dialog before starting the install.
	 */
	boolean paused;

	/**
	 * Both receivers are only registered in showUpdateInfo, and unregisterReceivers returns early
	 * in the cases where that never ran.
	 */
	private BroadcastReceiver progressReceiver = new UpdateProgressReceiver(
			this);
	private BroadcastReceiver finishReceiver = new UpdateFinishReceiver(this);

	SharedPrefs updateInfoStore;
	/**
	 * Set once the install is started and cleared when the host activity is on top again; onResume
	 * restarts polling while it is set.
	 */
	boolean installPending;
	/**
	 * Created only in showUpdateInfo, so it is null in the downloading path; message 0 runs
	 * checkTopActivity.
	 */
	Handler handler;

	DoneListener forceUpdateListener;
	VisibilityCallback splashActivity;

	/**
	 * Class of the activity this fragment is attached to, captured in onAttach and compared
	 * against the top activity while polling.
	 */
	private Class<? extends Activity> hostClass;

	// Polls until the host activity is in front again
	final void checkTopActivity() {
		// Each poll posts message 0 again after 50 ms while another activity is on top; onPause
		// removes the pending message, so polling halts in the background.
		boolean isTopActivity = AppUtils.isTopActivity(context,
				hostClass);
		if (!isTopActivity) {
			handler.sendEmptyMessageDelayed(0, 50);
		} else {
			// Once the host is back on top polling stops, and for a force update
			// forceUpdateListener is told so the caller can act.
			installPending = false;
			handler.removeMessages(0);
			if (updateInfo.isForceUpdate()) {
				forceUpdateListener.onDone();
			}
		}
	}

	@Override
	protected void bindData() {
		// actionListener is set before the key listener so Back always reaches onAction; the key
		// listener is attached even when updateInfo is null.
		this.actionListener = this;
		getDialog().setOnKeyListener(new UpdateBackKeyListener(this));
		// Without update info there is nothing to show, so the dialog closes and no receivers or
		// handler are created.
		if (updateInfo == null) {
			dismissDialog();
			return;
		}
		// The blurred backdrop is taken from the host activity's current screen, so getActivity
		// must not be null here.
		Bitmap bitmap = new BlurUtil().blurActivity(getActivity());
		bgImage.setImageBitmap(bitmap);
		
		if (downloading) {
			showDownloadingState();
		} else {
			showUpdateInfo();
		}
	}
	
	private void showDownloadingState(){
		// Hides version and notes, shows only the progress bar and starts the task download; no
		// receivers or handler are set up on this path.
		titleText.setText(R.string.plugin_downloading_tips);
		versionText.setVisibility(View.GONE);
		contentText.setVisibility(View.GONE);
		
		showProgressOnly();
		
		startApkDownload();
	}
	
	private void showUpdateInfo() {
		// Handler, receivers and prefs exist before the service starts, so no progress or finish
		// broadcast arrives before there is something to handle it.
		handler = new Handler(new UpdateMessageCallback(this));
		registerReceivers();
		updateInfoStore = new SharedPrefs(context, "UPDATE_INFO");
		// The service is started as soon as the dialog shows, before the user picks a button.
		startDownloadService();

		contentText.setText(updateInfo.getMessage());
		versionText.setText("V" + updateInfo.getVersionName());
		// Sizes are shown in megabytes with the unit M, e.g. a fileSize of 5242880 bytes gives a
		// total of 5.0.
		progressBar.setTotal(toMegabytes(updateInfo.getFileSize()), "M");
		progressBar.setCompleteBytes(toMegabytes(0));

		updateNowButton.setOnClickListener(this);
		nextWeekButton.setOnClickListener(this);
		// A force update offers no choice, so only the progress bar is shown.
		if (updateInfo.isForceUpdate()) {
			showProgressOnly();
		}
	}
	
	private void startApkDownload(){
		DownloadTask downloadTask = new DownloadTask(context,
				updateInfo.getUrl());
		// The MD5 string doubles as the file name inside the plugin download directory, so the
		// same package always maps to the same file.
		downloadTask.setFileName(updateInfo.getFileMd5());
		downloadTask.setTotalLength(updateInfo.getFileSize());
		File savePath = PluginAgent.getInstance().getConfiguration().getDownloadDir();
		downloadTask.setTargetFile(new File(savePath, updateInfo.getFileMd5()));

		// UpdateDownloadCallback receives the outcome of this download.
		downloadTask.start(new UpdateDownloadCallback(this));
	}

	private void registerReceivers() {
		context.registerReceiver(progressReceiver, new IntentFilter(
				DownloadApkService.ACTION_DOWNLOAD_PROGRESS));
		context.registerReceiver(finishReceiver, new IntentFilter(
				DownloadApkService.ACTION_DOWNLOAD_FINISH));
	}

	private void unregisterReceivers() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, so the cases where showUpdateInfo never ran are skipped.
		if(downloading || updateInfo == null){
			return;
		}
		
		if (progressReceiver != null) {
			context.unregisterReceiver(progressReceiver);
		}
		if (finishReceiver != null) {
			context.unregisterReceiver(finishReceiver);
		}
	}

	private void startDownloadService() {
		File saveDir = StorageUtils.getStorageDir(context, "apk");
		// Without a storage dir there is nowhere to save the package, so the error is logged and
		// the dialog closes.
		if (saveDir == null) {
			Logger.error("UpdateDialogFragment", "can't get apk dir.");
			dismissDialog();
			return;
		}

		if (!saveDir.exists()) {
			// A newly created dir gets read, write and execute permission with ownerOnly false, so
			// the permissions apply to every user, not only the owner.
			saveDir.mkdir();
			saveDir.setReadable(true, false);
			saveDir.setWritable(true, false);
			saveDir.setExecutable(true, false);
		}

		// The name joins a fixed prefix, the normalized and trimmed version name and the version
		// code, e.g. version name 2.1 with code 30 gives the prefix followed by 2.1.30.
		String fileName = "tvmall"
				+ StringUtils.normalize(updateInfo.getVersionName())
						.trim() + "."
				+ updateInfo.getVersionCode();
		Intent intent = new Intent(context, DownloadApkService.class);
		intent.setAction(DownloadApkService.ACTION_STR);
		intent.putExtra(DownloadApkService.EXTRA_FILE_URL, updateInfo.getUrl());
		intent.putExtra(DownloadApkService.EXTRA_FILE_NAME, fileName);
		intent.putExtra(
				DownloadApkService.EXTRA_FILE_MD5,
				StringUtils.normalize(updateInfo
						.getFileMd5()).trim());
		intent.putExtra(DownloadApkService.EXTRA_SAVE_FILE_PATH,
				saveDir.getAbsolutePath());
		intent.putExtra(DownloadApkService.EXTRA_FILE_SIZE,
				updateInfo.getFileSize());
		// Each startService call delivers a new intent to the service, and this method runs both
		// when the dialog shows and on every update-now click.
		context.startService(intent);
	}

	private void showProgressOnly() {
		updateNowButton.setVisibility(View.GONE);
		nextWeekButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	double toMegabytes(long bytes) {
		// Divides in float precision, e.g. 1572864 bytes becomes 1.5.
		return (float) bytes / 1024.0f / 1024.0f;
	}

	void installPlugin(String path) {
		// Installs the package at path and reports the result to PluginInstallCallback.
		new PluginInstaller(context).start(path, new PluginInstallCallback(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are found before bindData runs, because bindData writes to them and to the dialog
		// right away.
		View view = inflater.inflate(R.layout.dialog_update, null);
		initViews(view);
		bindData();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored here so checkTopActivity has the class to compare against before any polling
		// starts.
		hostClass = activity.getClass();

		// Kept as a VisibilityCallback only when the host is the splash activity; otherwise it
		// stays null.
		if (activity instanceof SplashActivity) {
			this.splashActivity = (VisibilityCallback) activity;
		}
	}

	@Override
	protected void initViews(View view) {
		bgImage = findView(view, R.id.iv_dialog_update_bg);
		updateNowButton = findView(view, R.id.btn_dialog_update_now);
		nextWeekButton = findView(view,
				R.id.btn_dialog_update_next_week);
		versionText = findView(view, R.id.tv_dialog_update_version);
		contentText = findView(view, R.id.tv_dialog_update_content);
		progressBar = findView(view,
				R.id.pb_dialog_update);
		titleText = findView(view, R.id.tv_dialog_update_title);
	}

	public void setForceUpdateListener(DoneListener forceUpdateListener) {
		this.forceUpdateListener = forceUpdateListener;
	}

	public void setUpdateInfo(Update updateInfo) {
		this.updateInfo = updateInfo;
	}

	@Override
	public void onAction() {
		Logger.debug("UpdateDialogFragment", "onBack");
		// Back closes the dialog only for an optional update outside the downloading path;
		// otherwise forceUpdateListener is called and must be set.
		if (!updateInfo.isForceUpdate() && !downloading) {
			dismissDialog();
		} else {
			Logger.debug("UpdateDialogFragment", "FOCE");
			forceUpdateListener.onDone();
		}
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	@Override
	public void onDestroy() {
		unregisterReceivers();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialog_update_now:
			// Update now starts the service again and switches the dialog to the progress view.
			startDownloadService();
			showProgressOnly();
			break;
		case R.id.btn_dialog_update_next_week:
			// The remind time is saved by a separate task and the dialog closes at once, without
			// waiting for the save.
			new RemindTimeSaveTask(this).execute();
			dismissDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// polling restarts here because onPause removed the pending message while the installer
		// was in front.
		if (installPending) {
			handler.sendEmptyMessage(0);
		}
		this.paused = false;
		super.onResume();
	}

	@Override
	public void onPause() {
		// handler is null in the downloading path and when bindData returned early.
		if (handler != null) {
			handler.removeMessages(0);
		}
		this.paused = true;
		super.onPause();
	}
}
