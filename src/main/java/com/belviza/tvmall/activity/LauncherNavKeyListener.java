/*
 * Key listener for the launcher's top bar (setting button, lottery layout and message view) that
 * routes D-pad presses between the bar and the current page. Only key-down events are acted on, so
 * key-up events return false unconsumed. Presses that leave the bar hand focus to the fragment
 * shown by the view pager. A right press on the message view wraps back to the lottery layout or
 * setting button, and an up press scales the view instead of moving focus.
 */
package com.belviza.tvmall.activity;

import android.view.KeyEvent;
import android.view.View;

import com.belviza.tvmall.util.ViewScaler;

class LauncherNavKeyListener implements View.OnKeyListener {
    final LauncherActivity activity;
    LauncherNavKeyListener(LauncherActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean focusConsumed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Three presses count as leaving the bar toward the page: down or right from the
            // setting button, down from the lottery layout, and down or left from the message
            // view.
            boolean bottomToContent = activity.settingButton.hasFocus()
                    && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
            bottomToContent = bottomToContent ||
                    (activity.lotteryLayout.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN);
            bottomToContent = bottomToContent ||
                    (activity.messageView.hasFocus() && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                            || keyCode == KeyEvent.KEYCODE_DPAD_LEFT));

            boolean bottomToNav = activity.messageView.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;

            if (bottomToContent) {
                // 焦点移向当前页
                activity.fragments.get(activity.viewPager.getCurrentItem()).onRequestFocus();
                focusConsumed = true;
            } else if (bottomToNav) {
                // Wraps to the lottery layout only while it is visible, otherwise to the setting
                // button.
                if (activity.lotteryLayout.getVisibility() == View.VISIBLE) {
                    activity.lotteryLayout.requestFocusFromTouch();
                } else {
                    activity.settingButton.requestFocusFromTouch();
                }
                focusConsumed = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up is consumed and answered with a scale animation on the focused view rather
                // than a focus move.
                ViewScaler.scaleUp(v);
                focusConsumed = true;
            }
        }
        // Returning false for any other key leaves it to default focus search.
        return focusConsumed;
    }
}
