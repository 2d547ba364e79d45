/*
 * Brackets a favorite toggle request: onStart makes the favorite button unclickable so it cannot
 * be pressed again, and onResult re-enables it and refreshes its icon.
 */
package com.belviza.tvmall.activity;

import com.belviza.tvmall.manager.FavoriteListener;
import com.belviza.tvmall.widget.ToastUtil;
import com.tvgoclub.tvmall.R;

class TopicFavoriteCallback implements FavoriteListener {

	final TopicActivity activity;

	TopicFavoriteCallback(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean success) {
		activity.favoriteView.setClickable(true);
		activity.updateFavoriteIcon();
		// The toast reflects the new state: success while now a favorite means added, success
		// otherwise means removed; failure shows no toast.
		if (success && activity.isFavorite()) {
			ToastUtil.show(activity, R.string.favorite_success);
		} else if (success) {
			ToastUtil.show(activity, R.string.favorite_cancel);
		}
	}

	@Override
	public void onStart() {
		activity.favoriteView.setClickable(false);
	}
}
