/*
 * Key listener that consumes up and down keys, both press and release, so they do not move focus
 * away. All other keys pass through.
 */
package com.belviza.tvmall.fragment;

import android.view.KeyEvent;
import android.view.View;

class RestoreKeyListener implements View.OnKeyListener {

    final RestoreFragment fragment;

    RestoreKeyListener(RestoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return true;
        }

        return false;
    }
}
