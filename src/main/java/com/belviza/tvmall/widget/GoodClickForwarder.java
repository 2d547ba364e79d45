/*
 * Forwards clicks to the description view's buyClickListener, read at click time; while that
 * listener is null, the click is dropped.
 */
package com.belviza.tvmall.widget;

import android.view.View;

class GoodClickForwarder implements View.OnClickListener {

    final GoodDescriptionView descriptionView;

    GoodClickForwarder(GoodDescriptionView descriptionView) {
        this.descriptionView = descriptionView;
    }

    @Override
    public void onClick(View v) {
        if (descriptionView.buyClickListener != null) {
            descriptionView.buyClickListener.onClick(v);
        }
    }
}
