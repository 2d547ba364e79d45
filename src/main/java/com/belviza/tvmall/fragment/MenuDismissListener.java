/*
 * When a menu is dismissed, clears the fragment's activeView so no menu is treated as the one
 * showing.
 */
package com.belviza.tvmall.fragment;

import com.belviza.tvmall.widget.OnDismissListener;

class MenuDismissListener implements OnDismissListener {
    final PlayerFragment fragment;

    MenuDismissListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.activeView = null;
    }
}
