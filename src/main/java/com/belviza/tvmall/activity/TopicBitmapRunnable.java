/*
 * Finishes loading a topic screen once its background bitmap is ready: hides the progress view,
 * selects and opens the topic's first item, refreshes the favorite icon, and shows the bitmap as
 * the background and passes it to the player for its corner.
 */
package com.belviza.tvmall.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.tvmall.manager.TopicManager;

class TopicBitmapRunnable implements Runnable {

	final TopicActivity activity;
	final Bitmap bitmap;

	TopicBitmapRunnable(TopicActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		activity.progressParent.setVisibility(View.GONE);
		// Precondition: the subject has at least one item, since get(0) is taken without a check.
		GridItem gridItem = activity.subject.getItems().get(0);
		// The adapter may not exist yet; the item is still opened and recorded in TopicManager.
		if (activity.gridAdapter != null) {
			activity.gridAdapter.setSelectedPosition(0);
			activity.gridAdapter.notifyDataSetChanged();
		}
		TopicManager.getInstance().setCurrent(gridItem);
		activity.openGridItem(gridItem);
		activity.updateFavoriteIcon();
		activity.backgroundView.setImageBitmap(bitmap);
		activity.playerFragment.applyCornerBitmap(Bitmap.createBitmap(bitmap));
	}
}
