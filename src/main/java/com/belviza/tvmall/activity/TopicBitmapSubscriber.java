/*
 * Receives the topic poster from the Fresco image pipeline and hands a background bitmap to the
 * activity: the loaded bitmap when usable, otherwise the bundled default, retrying the load a
 * limited number of times first.
 */
package com.belviza.tvmall.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.tvgoclub.tvmall.R;

class TopicBitmapSubscriber extends BaseBitmapDataSubscriber {

	final TopicActivity activity;

	TopicBitmapSubscriber(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailureImpl(DataSource dataSource) {
		Bitmap bitmap = BitmapFactory.decodeResource(
				activity.getResources(), R.mipmap.bg_topic_default);
		activity.showBackground(bitmap);
	}

	@Override
	public void onNewResultImpl(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			activity.showBackground(Bitmap.createBitmap(bitmap));
		} else if (activity.imageRequestCount < 3) {
			activity.loadPosterImage();
		} else {
			Bitmap defaultBitmap = BitmapFactory.decodeResource(
					activity.getResources(), R.mipmap.bg_topic_default);
			activity.showBackground(defaultBitmap);
		}
	}
}
