/*
 * Fresco subscriber for the shutdown image. On success it stores a bitmap made by
 * Bitmap.createBitmap from the decoded one in ThemeManager.bitmap. getShutImage reads it from
 * there and recycleBitmap frees it.
 */
package com.belviza.tvmall.manager2;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

class ThemeBitmapSubscriber extends BaseBitmapDataSubscriber{

    final ThemeManager themeManager;

    ThemeBitmapSubscriber(ThemeManager themeManager) {
        this.themeManager = themeManager;
    }

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        // The pipeline's bitmap is only guaranteed valid during this callback, so the result of
        // createBitmap is stored instead of the argument.
        themeManager.bitmap = Bitmap.createBitmap(bitmap);
    }

    /**
     * On failure, ThemeManager.bitmap keeps whatever it held before, so getShutImage may return an
     * earlier image or null.
     */
    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

    }
}
