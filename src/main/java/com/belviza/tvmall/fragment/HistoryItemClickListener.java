/*
 * Opens the video screen for a clicked history item after making HistoryManager the source of the
 * shared DelegatingGridSource, with the clicked item and the fragment's selected page recorded as
 * current.
 */
package com.belviza.tvmall.fragment;

import android.content.Intent;
import android.view.View;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.gridbuilder.listener.OnItemClickListener;
import com.belviza.tvmall.activity.VideoActivity;
import com.belviza.tvmall.manager.DelegatingGridSource;
import com.belviza.tvmall.manager.HistoryManager;

class HistoryItemClickListener implements OnItemClickListener {
	final HistoryFragment fragment;

	HistoryItemClickListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(GridItem item, View view) {
		Intent intent = new Intent(fragment.getActivity(), VideoActivity.class);
		// All of the shared state is set first: the current item on both the delegating source and
		// HistoryManager, the page index, and the source switch. The activity is started last.
		DelegatingGridSource.getInstance().setCurrent(item);
		intent.putExtra("GRID_ITEM", item);
		HistoryManager.getInstance().setCurrent(item);
		HistoryManager.getInstance().setPageIndex(fragment.selectedIndex);
		DelegatingGridSource.getInstance().setSource(
				HistoryManager.getInstance());
		fragment.startActivity(intent);
	}
}
