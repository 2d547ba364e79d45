/*
 * Fresco subscriber for the boot image download. It records the URL in ThemeManager's theme
 * storage only after the bitmap has loaded, and removes the URL on failure. As a result,
 * getBootImageUrl reports a URL only when the last load of it succeeded.
 */
package com.belviza.tvmall.manager2;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

class BootImageSaveSubscriber extends BaseBitmapDataSubscriber {

    final ThemeManager themeManager;
    final String url;

    BootImageSaveSubscriber(ThemeManager themeManager, String url) {
        this.themeManager = themeManager;
        this.url = url;
    }

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        // The bitmap itself is not kept; only the URL is saved under boot_image_url for
        // getBootImageUrl.
        themeManager.themeStorage.putString("boot_image_url", url);
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Clears any earlier URL so that an outdated boot image is not reported after a failed
        // load.
        themeManager.themeStorage.remove("boot_image_url");
    }
}
