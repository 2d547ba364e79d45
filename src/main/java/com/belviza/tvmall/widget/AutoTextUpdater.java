/*
 * Shows the next news item of an AutoTextView, setting its show time and title before calling
 * showContent.
 */
package com.belviza.tvmall.widget;

import com.belviza.tvmall.entity.NewsContent;

class AutoTextUpdater implements Runnable {

    final AutoTextView autoTextView;

    AutoTextUpdater(AutoTextView view) {
        autoTextView = view;
    }

    @Override
    public void run() {
        // contents must be non-empty, since the remainder divides by its size. With 3 items and
        // contentIndex 4, item 1 is shown and contentIndex becomes 5.
        autoTextView.currentContent = (NewsContent) autoTextView.contents.get(autoTextView.contentIndex++
                % autoTextView.contents.size());

        autoTextView.showTime = autoTextView.currentContent.getShowTime();
        autoTextView.setText("\t" + autoTextView.currentContent.getTitle() + "\t");
        autoTextView.showContent();

    }
}
