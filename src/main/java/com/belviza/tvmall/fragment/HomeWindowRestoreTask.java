/*
 * Runnable posted after a switch to window mode. It scrolls the home scroll view back to the
 * position saved on entering full screen, then makes the scroll view visible again.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

class HomeWindowRestoreTask implements Runnable {
	final HomeVideoModeReceiver receiver;

	HomeWindowRestoreTask(HomeVideoModeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.fragment.scrollView
				.scrollTo(receiver.fragment.savedLeft,
						receiver.fragment.savedTop);
		receiver.fragment.scrollView.setVisibility(View.VISIBLE);
	}
}
