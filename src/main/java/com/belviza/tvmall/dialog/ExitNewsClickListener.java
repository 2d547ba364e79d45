/*
 * Handles a click on the news item currently selected in the exit dialog: it reports the click
 * with the item's title, opens the item's content, stops the dialog's animations and then
 * dismisses the dialog.
 */
package com.belviza.tvmall.dialog;

import android.view.View;

import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.analytics.UiClickEvent;

class ExitNewsClickListener implements View.OnClickListener {
    final ExitDialogFragment exitFragment;


    ExitNewsClickListener(ExitDialogFragment fragment) {
        this.exitFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // selectedIndex must be a valid position in newsList, since List.get throws on an
        // out-of-range index; a null entry at that position makes the click do nothing.
        if(this.exitFragment.newsList.get(this.exitFragment.selectedIndex) != null) {
            PlayStatistics.getInstance(this.exitFragment.context).reportClickWithParam(UiClickEvent.EXIT_CLICK_MESSAGE, this.exitFragment.newsList.get(this.exitFragment.selectedIndex).getTitle());
            this.exitFragment.openContent(this.exitFragment.newsList.get(this.exitFragment.selectedIndex));
            this.exitFragment.stopAnimations();
            this.exitFragment.dismissDialog();
        }

    }
}
