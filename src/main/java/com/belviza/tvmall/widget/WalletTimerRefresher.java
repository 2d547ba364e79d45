package com.belviza.tvmall.widget;

import com.tvgoclub.tvmall.R;

class WalletTimerRefresher implements Runnable {

    final WalletGridView walletGrid;

    WalletTimerRefresher(WalletGridView gridView) {
        walletGrid = gridView;
    }

    @Override
    public void run() {
        // Each item needs a matching child view that contains tv_grid_wallet_time.
        for (int i = 0; i < walletGrid.walletItems.size(); i++) {

            TimerTextView timerTextView = (TimerTextView) walletGrid.getChildAt(i).findViewById(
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
