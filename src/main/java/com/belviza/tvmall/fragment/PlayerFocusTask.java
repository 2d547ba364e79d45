/*
 * Runnable that moves focus to the player's setting menu, as if it had been touched.
 */
package com.belviza.tvmall.fragment;

class PlayerFocusTask implements Runnable {
	final PlayerFragment fragment;

	PlayerFocusTask(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.settingMenu.requestFocusFromTouch();
	}
}
