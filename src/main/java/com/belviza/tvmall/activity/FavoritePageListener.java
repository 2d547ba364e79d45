/*
 * Reacts to paging in the favorite screen's pagers. When a new page becomes current it moves focus
 * there: on the wallet tab to the first item of that wallet page, on the favorite or history tab
 * to the cell at the row and column held by a neighbouring page. When scrolling settles it clears
 * the activity's isPaging flag and fits the focus shadow to the focused view.
 */
package com.belviza.tvmall.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.belviza.tvmall.fragment.GridLayoutFragment;
import com.belviza.tvmall.fragment.WalletFragment;
import com.belviza.tvmall.e.PageChangeAdapter;

class FavoritePageListener extends PageChangeAdapter {

	final FavoriteActivity activity;

	FavoritePageListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageDirectionChanged(int position, int previousDirection, int currentDirection) {
		// tabFocusAllowed is set only by the wallet tab branches, so here the position indexes the
		// wallet pages.
		if (FavoriteActivity.tabFocusAllowed) {
			WalletFragment walletFragment = activity.walletFragments.get(position);
			activity.setFragmentFocusable(walletFragment, true);
			View firstItem = walletFragment.getItemView(0);
			if (firstItem != null) {
				firstItem.requestFocusFromTouch();
			}
			return;
		}
		// Neighbours are made unfocusable and the current page focusable, so focus search finds
		// only views on the page now shown.
		GridLayoutFragment previousFragment = activity.getPreviousFragment(position);
		activity.setFragmentFocusable(previousFragment, false);
		GridLayoutFragment currentFragment = activity.currentFragments
				.get(position);
		activity.setFragmentFocusable(currentFragment, true);
		GridLayoutFragment nextFragment = activity.getNextFragment(position);
		activity.setFragmentFocusable(nextFragment, false);
		// Defaults to the first cell; with previousDirection 0 the cell comes from the previous
		// page, with 1 from the next, e.g. row 2 column 3 there focuses row 2 column 3 here.
		int row = 0;
		int column = 0;
		if (previousDirection == 0 && previousFragment != null) {
			row = previousFragment.getCurrentRow();
			column = previousFragment.getCurrentColumn();
		}
		if (previousDirection == 1 && nextFragment != null) {
			row = nextFragment.getCurrentRow();
			column = nextFragment.getCurrentColumn();
		}
		View view = currentFragment.getItemAt(row, column);
		if (view != null) {
			view.requestFocus();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		super.onPageScrollStateChanged(state);
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			activity.isPaging = false;
			if (!FavoriteActivity.tabFocusAllowed) {
				View view;
				// An identity check on the list tells which of the two grid tabs is showing.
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
			}
		}
	}
}
