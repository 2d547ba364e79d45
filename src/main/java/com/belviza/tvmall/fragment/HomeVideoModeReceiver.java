/*
 * Broadcast receiver that switches the home video container between full screen and a window when
 * a "video_mode" extra arrives, but only while LauncherActivity is on top. Full screen stretches
 * the container to the screen, saves the scroll position, hides the recommend views and the
 * shadow, and lets the container's children take focus. Window mode restores the scaled size and
 * margins, shows those views again, blocks focus to the children, then posts tasks that restore
 * the saved scroll and give the container focus.
 */
package com.belviza.tvmall.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belviza.log.Logger;
import com.belviza.util.AppUtils;
import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvmall.activity.LauncherActivity;
import com.belviza.tvmall.util.ScreenUtil;
import com.tvgoclub.tvmall.R;

class HomeVideoModeReceiver extends BroadcastReceiver {
	final HomeFragment fragment;

	HomeVideoModeReceiver(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent, another activity on top, an empty or missing mode, or any mode other than
		// "fullscreen" and "window" leaves the layout unchanged.
		if (intent != null
				&& AppUtils.isTopActivity(fragment.getActivity()
						.getApplicationContext(), LauncherActivity.class)) {
			String mode = intent.getStringExtra("video_mode");
			if (!TextUtils.isEmpty(mode)) {
				ScaleHelper scaleHelper = ScaleHelper.getInstance();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.videoContainer
						.getLayoutParams();
				if ("fullscreen".equals(mode)) {
					params.width = ScreenUtil
							.getScreenWidth(fragment.getActivity());
					// A reported screen height of 672 is replaced by 720; any other height is used
					// as it is.
					params.height = ScreenUtil
							.getScreenHeight(fragment.getActivity()) == 672 ? 720
							: ScreenUtil.getScreenHeight(fragment
									.getActivity());
					params.topMargin = 0;
					params.leftMargin = 0;
					// The scroll position is saved before scrolling to the origin, so that window
					// mode can return to it later.
					fragment.savedLeft = fragment.scrollView.getScrollX();
					fragment.savedTop = fragment.scrollView.getScrollY();
					fragment.scrollView.scrollTo(0, 0);
					fragment.recommendTitle.setVisibility(View.GONE);
					fragment.recommendLeftButton.setVisibility(View.GONE);
					fragment.recommendRightImage.setVisibility(View.GONE);
					fragment.shadowImage.setVisibility(View.INVISIBLE);
					// In full screen, FOCUS_AFTER_DESCENDANTS together with setFocusable(false)
					// hands focus to the children; window mode reverses both settings.
					fragment.videoContainer.setDescendantFocusability(
							ViewGroup.FOCUS_AFTER_DESCENDANTS);
					fragment.videoContainer.setFocusable(false);
					fragment.videoContainer.setLayoutParams(params);
				} else if ("window".equals(mode)) {
					params.width = scaleHelper
							.scaleX(fragment.context
									.getResources()
									.getDimensionPixelSize(
											R.dimen.p_746));
					params.height = scaleHelper
							.scaleX(fragment.context
									.getResources()
									.getDimensionPixelSize(
											R.dimen.p_420));
					params.topMargin = scaleHelper
							.scaleY(fragment.context
									.getResources()
									.getDimensionPixelSize(
											R.dimen.p_60));
					params.leftMargin = scaleHelper
							.scaleX(fragment.context
									.getResources()
									.getDimensionPixelSize(
											R.dimen.p_100));
					fragment.recommendTitle.setVisibility(View.VISIBLE);
					fragment.recommendLeftButton.setVisibility(View.VISIBLE);
					fragment.recommendRightImage.setVisibility(View.VISIBLE);
					fragment.shadowImage.setVisibility(View.VISIBLE);
					fragment.videoContainer.setDescendantFocusability(
							ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					fragment.videoContainer.setFocusable(true);
					fragment.videoContainer.setLayoutParams(params);
					Logger.debug("HomeFragment", "Horizontal:"
							+ fragment.savedLeft);
					// Only savedLeft is checked, so when it is 0 no restore is posted. Otherwise
					// the scroll view stays hidden until HomeWindowRestoreTask scrolls it back and
					// shows it again.
					if (fragment.savedLeft != 0) {
						Logger.debug("HomeFragment",
								"good fullscreen to window ");
						fragment.scrollView.setVisibility(View.INVISIBLE);
						fragment.scrollView
								.post(new HomeWindowRestoreTask(this));
					}
					// The focus request is posted so that it runs after the container's new layout
					// params have been applied.
					fragment.videoContainer
							.post(new HomeFocusRequestTask(this));
				}
			}
		}
	}
}
