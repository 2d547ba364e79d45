/*
 * Turns a click on the message view into an onNewsClick callback carrying the news item the text
 * view currently shows; without a listener the click is ignored.
 */
package com.belviza.tvmall.widget;

import android.view.View;

/**
 * 消息文本视图点击监听器
 */
class MessageTextClickListener implements View.OnClickListener {
    final MessageTextView messageView;

    MessageTextClickListener(MessageTextView ref) {
        messageView = ref;
    }

    @Override
    public void onClick(View view) {
        if (messageView.itemClickListener != null) {
            messageView.itemClickListener.onNewsClick(messageView, messageView.textView.getCurrentNewsContent());
        }
    }
}
