/*
 * Click handler that opens the fragment's buy dialog and then hides the description view, in that
 * order.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final PlayerFragment fragment;

    ActionClickListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showBuyDialog();
        fragment.descriptionView.hide();
    }
}
