package com.belviza.tvmall.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.belviza.tvmall.fragment.GridLayoutFragment;
import com.belviza.tvmall.fragment.WalletFragment;
import com.belviza.tvmall.e.PageChangeAdapter;

class FavoritePageListener extends PageChangeAdapter {

	final FavoriteActivity activity;

	FavoritePageListener(FavoriteActivity favoriteactivity) {
		activity = favoriteactivity;
	}

	@Override
	public void onPageDirectionChanged(int position, int previousDirection, int currentDirection) {
		if (FavoriteActivity.tabFocusAllowed) {
			WalletFragment walletfragment = (WalletFragment) activity.walletFragments.get(position);
			activity.setFragmentFocusable(walletfragment, true);
			View view3 = walletfragment.getItemView(0);
			if (view3 != null) {
				view3.requestFocusFromTouch();
			}
			return;
		}
		GridLayoutFragment gridlayoutfragment = activity.getPreviousFragment(position);
		activity.setFragmentFocusable(gridlayoutfragment, false);
		GridLayoutFragment gridlayoutfragment3 = (GridLayoutFragment) activity.currentFragments
				.get(position);
		activity.setFragmentFocusable(gridlayoutfragment3, true);
		GridLayoutFragment gridlayoutfragment4 = activity.getNextFragment(position);
		activity.setFragmentFocusable(gridlayoutfragment4, false);
		int row = 0;
		int column = 0;
		if (previousDirection == 0 && gridlayoutfragment != null) {
			row = gridlayoutfragment.getCurrentRow();
			column = gridlayoutfragment.getCurrentColumn();
		}
		if (previousDirection == 1 && gridlayoutfragment4 != null) {
			row = gridlayoutfragment4.getCurrentRow();
			column = gridlayoutfragment4.getCurrentColumn();
		}
		View view = gridlayoutfragment3.getItemAt(row, column);
		if (view != null) {
			view.requestFocus();
			return;
		}
		return;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		super.onPageScrollStateChanged(state);
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			activity.isPaging = false;
			if (!FavoriteActivity.tabFocusAllowed) {
				View view;
				if (activity.currentFragments == activity.favoriteFragments) {
					view = activity.favoritePager.findFocus();
				} else {
					view = activity.historyPager.findFocus();
				}
				activity.scaleShadowToFocus(view);
				// A key pressed while the page still slid may have taken the focus out of the pager.
				if (view != null) {
					activity.animateFocusScale(view);
				}
				return;
			}
		}
	}
}
