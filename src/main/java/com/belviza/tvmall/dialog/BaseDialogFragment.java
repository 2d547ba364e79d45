/*
 * Base dialog fragment for the app's dialogs. It applies a full-screen theme, keeps the
 * application context from attach, and uses a shown flag so the same instance is not added twice
 * before it is dismissed. Subclasses inflate their layout and then call initViews before bindData,
 * because bindData uses the views found there. The optional dismiss listener fires after the
 * superclass has handled the dismiss, and only then is the flag cleared for a new show.
 */
package com.belviza.tvmall.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.belviza.tvmall.e.ActionListener;
import com.belviza.tvmall.e.EventListener;
import com.tvgoclub.tvmall.R;

/**
 * 对话框基类
 */
public abstract class BaseDialogFragment extends DialogFragment {
	protected Context context;
	protected EventListener dismissListener;
	protected ActionListener actionListener;
	/**
	 * True from show until onDismiss. A second show call in that window does nothing.
	 */
	private boolean shown = false;
	protected abstract void initViews(View view);
	protected abstract void bindData();

	/**
	 * Unchecked cast to whatever type the caller assigns. A mismatched type fails with
	 * ClassCastException at the caller.
	 */
	public final <E extends View> E findView(View view, int resID) {
		return (E) view.findViewById(resID);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stores the application context, not the activity itself, so subclasses can use it after
		// the activity changes.
		context = activity.getApplicationContext();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL,
				R.style.FullScreenDialogFragmentTheme);
	}

	/**
	 * Commits with state loss allowed, so a call after the host has saved its state does not
	 * throw. The add may then be lost if the state is restored.
	 */
	public void show(FragmentManager manager, String tag) {
		if (!shown) {
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commitAllowingStateLoss();
			shown = true;
		}
	}

	/**
	 * 设置动作监听器
	 * 
	 * @param listener
	 */
	public void setActionListener(ActionListener listener) {
		this.actionListener = listener;
	}
	
	public void setDismissListener(EventListener listener) {
		this.dismissListener = listener;
	}

	/**
	 * Allows state loss for the same reason as show.
	 */
	public void dismissDialog() {
		dismissAllowingStateLoss();
	}

	Context getHostContext() {
		return context;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Cleared before the listener runs, so the listener may show this instance again.
		shown = false;
		if(dismissListener != null){
			dismissListener.onEvent();
		}
	}
}
