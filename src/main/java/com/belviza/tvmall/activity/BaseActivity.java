/*
 * Base for the app's screens: it adds each activity to the shared ActivityStack on create and
 * removes it on destroy, reports pause and resume to MobclickAgent, and listens for
 * connectivity-change broadcasts only while resumed. The base onCreate does not call initViews or
 * initData; the subclasses shown call both from their own onCreate. The two empty hooks let
 * subclasses add work, and onBeforeNetworkDialog runs just before the mobile-network dialog
 * appears.
 */
package com.belviza.tvmall.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.belviza.activity.ActivityStack;
import com.belviza.tvmall.dialog.WindowDialogFragment;
import com.tvgoclub.tvmall.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends PluginFragmentActivity {

    /**
     * 网络状态已改变
     */
	private NetworkStatusReceiver networkReceiver;

	protected void onExtraInit() {
	}

	/**
	 * 初始化Activity布局
	 */
	protected abstract void initViews();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * 帮助函数，简化View引用
	 */
	public final <E extends View> E findView(int id) {
		// Unchecked cast: the caller's assignment target picks E, so a wrong type fails with
		// ClassCastException at the call site.
		return (E) findViewById(id);
	}

	protected void onBeforeNetworkDialog() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		unregisterNetworkReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		registerNetworkReceiver();
	}

	private void registerNetworkReceiver() {
		// A fresh receiver per resume pairs with the unregister in onPause, so no receiver stays
		// registered past a pause.
		networkReceiver = new NetworkStatusReceiver(BaseActivity.this);
		IntentFilter filter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, filter);
	}

	private void unregisterNetworkReceiver() {
		// Skips unregistering when no receiver has been created yet.
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
	}

	void showMobileNetworkDialog() {
		// Runs before the dialog is built so subclasses can act first.
		onBeforeNetworkDialog();
		WindowDialogFragment dialog = new WindowDialogFragment();
		// Title is null; the message and the two button labels come from string resources, with
		// "continue" on the left and "no watch" on the right.
		dialog.setTexts(null, getString(R.string.mobile_network_message),
				getString(R.string.continue_watch),
				getString(R.string.no_watch));
		dialog.show(getSupportFragmentManager(), WindowDialogFragment.class.getSimpleName());
		// Each button and the dialog action get their own listener object holding this activity
		// and the dialog.
		dialog.setLeftClickListener(new DismissDialogListener(this, dialog));
		dialog.setRightClickListener(new DialogCancelListener(this, dialog));
		dialog.setActionListener(new DialogDismissCallback(this, dialog));
	}
}
