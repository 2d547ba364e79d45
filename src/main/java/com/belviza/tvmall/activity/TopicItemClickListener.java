/*
 * Switches the topic's current item on click: marks the new position selected in the adapter,
 * redraws both the old and the new cell, opens the item and records it in TopicManager, then
 * refreshes the favorite icon.
 */
package com.belviza.tvmall.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.tvmall.manager.TopicManager;

class TopicItemClickListener implements AdapterView.OnItemClickListener {

	final TopicActivity activity;

	TopicItemClickListener(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int currentPosition = activity.gridAdapter.getSelectedPosition();
		// Clicking the item that is already selected does nothing.
		if (position == currentPosition) {
			return;
		}
		int firstVisible = parent.getFirstVisiblePosition();
		// Maps the adapter position to a child index; e.g. selected 5 with first visible 3 gives
		// child 2, while a selected item scrolled above the top gives a negative offset and no
		// view.
		int offset = currentPosition - firstVisible;
		View currentView = null;
		if (offset >= 0) {
			currentView = parent.getChildAt(offset);
		}
		activity.gridAdapter.setSelectedPosition(position);
		activity.gridAdapter.updateItemView(currentPosition, currentView);
		activity.gridAdapter.updateItemView(position, view);
		GridItem gridItem = (GridItem) activity.gridAdapter.getItem(position);
		activity.openGridItem(gridItem);
		TopicManager.getInstance().setCurrent(gridItem);
		activity.updateFavoriteIcon();
	}
}
