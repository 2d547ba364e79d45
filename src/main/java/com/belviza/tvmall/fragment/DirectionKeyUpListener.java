/*
 * Key listener that turns a left or right key press into showing the playback progress bar,
 * consuming the key-down event.
 */
package com.belviza.tvmall.fragment;

import android.view.KeyEvent;
import android.view.View;

class DirectionKeyUpListener implements View.OnKeyListener {

    final PlayerFragment fragment;

    DirectionKeyUpListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only key-down is matched, so the matching key-up and every other key return false and
        // are not consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                fragment.showProgressBar();
                return true;
            }
        }

        return false;
    }
}
