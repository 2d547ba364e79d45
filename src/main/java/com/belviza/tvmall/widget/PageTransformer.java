package com.belviza.tvmall.widget;

import android.view.View;

public interface PageTransformer {

    /**
     * Called for each page view with a float that drives its transform.
     */
    void transformPage(View view, float f);
}
