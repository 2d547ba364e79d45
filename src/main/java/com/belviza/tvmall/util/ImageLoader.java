/*
 * One static call builds a Fresco image request for the URL and subscribes the caller's subscriber
 * on the caller-thread executor.
 */
package com.belviza.tvmall.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fetches a decoded image through Fresco's pipeline and hands the bitmap to the subscriber, on the
 * thread that delivers it.
 */
public class ImageLoader {

    public static void loadImage(String url, Context context, BaseBitmapDataSubscriber subscriber) {
        Fresco.getImagePipeline()
              .fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(Uri.parse("" + url)).build(), context)
              .subscribe(subscriber, CallerThreadExecutor.getInstance());
    }
}
