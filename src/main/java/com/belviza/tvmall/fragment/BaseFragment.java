/*
 * Base fragment that keeps the attached activity as its Context and gives subclasses empty hooks
 * for focus, key, visibility and release events. The key hooks return false, so keys stay
 * unhandled unless a subclass handles them.
 */
package com.belviza.tvmall.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

public class BaseFragment extends Fragment {

	protected Context context;

	public void onPrepare() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	/**
	 * Unchecked cast to whatever type the caller assigns to, so a mismatched view type fails with
	 * ClassCastException at the caller.
	 */
	protected final <E extends View>E findView(View parent, int id) {
		return (E) parent.findViewById(id);
	}

	public void onRequestFocus() {
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public void onHide() {
		
	}

	public void onShow() {
		
	}
	
	public void onVisibilityChanged(boolean hidden) {
		
	}

	public void onRelease() {

	}

	public void onActivityStop() {

	}

	public String getFragmentTag() {
		return getClass().getName();
	}
}
