package com.belviza.tvmall.widget;

import android.view.View;

import com.tvgoclub.tvmall.R;

class WalletTimerRefresher implements Runnable {

    final WalletGridView walletGrid;

    WalletTimerRefresher(WalletGridView gridView) {
        walletGrid = gridView;
    }

    @Override
    public void run() {
        // Each item needs a matching child view that contains tv_grid_wallet_time; items the grid
        // has not laid out yet are skipped.
        for (int i = 0; i < walletGrid.walletItems.size(); i++) {
            View child = walletGrid.getChildAt(i);
            if (child == null) {
                continue;
            }
            TimerTextView timerTextView = (TimerTextView) child.findViewById(
                    R.id.tv_grid_wallet_time);
            // Below two hours (7,200,000 ms) the text takes c_ff0038, and that colour is not reset
            // afterwards.
            if (timerTextView.getRemainTime() < 2 * 60 * 60 * 1000) {
                timerTextView.setTextColor(walletGrid.getResources()
                        .getColor(R.color.c_ff0038));
            }
            timerTextView.updateText();
        }
    }
}
