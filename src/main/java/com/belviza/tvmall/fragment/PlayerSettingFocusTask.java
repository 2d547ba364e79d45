/*
 * Runnable that requests focus for the player fragment's product grid when it runs.
 */
package com.belviza.tvmall.fragment;

class PlayerSettingFocusTask implements Runnable {
    final PlayerFragment fragment;

    PlayerSettingFocusTask(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.productGrid.requestFocus();
    }
}
