/*
 * Key listener on the settings menu that consumes left and right presses and scales the view on
 * key-down. Right passes through instead when focus is already inside the fragment container.
 */
package com.belviza.tvmall.activity;

import android.view.KeyEvent;
import android.view.View;

import com.belviza.tvmall.util.ViewScaler;

class SettingKeyListener implements View.OnKeyListener {
    final SettingActivity activity;

    SettingKeyListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // 放大
                ViewScaler.scaleUp(v);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // While the container holds focus, right returns false so normal navigation continues
            // inside it.
            if (activity.fragmentContainer.findFocus() != null) {
                result = false;
            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // 放大
                ViewScaler.scaleUp(v);
            }
        } else {
            // Up, down and all other keys are left to default handling.
            result = false;
        }
        return result;
    }

}
