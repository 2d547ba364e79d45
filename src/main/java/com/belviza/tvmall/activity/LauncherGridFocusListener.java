/*
 * When the launcher tab grid gains focus, places the focus shadow on the tab the grid has
 * selected, so the shadow follows the grid's selection.
 */
package com.belviza.tvmall.activity;

import android.view.View;

class LauncherGridFocusListener implements View.OnFocusChangeListener {

	final LauncherActivity activity;

	LauncherGridFocusListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			View selectedView = activity.tabGrid.getSelectedView();
			activity.moveShadowTo(selectedView);
		}
	}
}
