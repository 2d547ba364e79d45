package com.belviza.tvmall.widget;

import android.view.View;

public interface PageTransformer {

    /**
     * Called for each page view with its position relative to the current page, which drives its
     * transform.
     */
    void transformPage(View page, float position);
}
