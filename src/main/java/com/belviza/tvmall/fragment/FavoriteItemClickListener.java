/*
 * Opens the video screen for a clicked favourite item. It also makes FavoriteManager the source of
 * the shared DelegatingGridSource, with the clicked item and the fragment's selected page recorded
 * as current.
 */
package com.belviza.tvmall.fragment;

import android.content.Intent;
import android.view.View;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.listener.OnItemClickListener;
import com.belviza.tvmall.activity.VideoActivity;
import com.belviza.tvmall.manager.DelegatingGridSource;
import com.belviza.tvmall.manager.FavoriteManager;

class FavoriteItemClickListener implements OnItemClickListener {
	final FavoriteFragment fragment;

	FavoriteItemClickListener(FavoriteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(GridItem item, View view) {
		Intent intent = new Intent(fragment.getActivity(), VideoActivity.class);
		// The clicked item is set as current on the delegating source before its source is
		// switched to FavoriteManager, and it also travels in the intent under "GRID_ITEM".
		DelegatingGridSource.getInstance().setCurrent(item);
		intent.putExtra("GRID_ITEM", item);
		fragment.startActivity(intent);
		FavoriteManager.getInstance().setCurrent(item);
		// The page index stored is the fragment's selectedIndex at the moment of the click.
		FavoriteManager.getInstance().setPageIndex(fragment.selectedIndex);
		DelegatingGridSource.getInstance().setSource(
				FavoriteManager.getInstance());
	}
}
