/*
 * Swallows vertical D-pad presses on the view it is attached to, so those keys never move focus up
 * or down from that view.
 */
package com.belviza.tvmall.dialog;

import android.view.KeyEvent;
import android.view.View;

class ExitDpadKeyListener implements View.OnKeyListener {
    final ExitDialogFragment exitFragment;


    ExitDpadKeyListener(ExitDialogFragment fragment) {
        this.exitFragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Returning true consumes both down and up events for these two keys; left, right and all
        // other keys return false and are handled normally.
        return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
    }
}
