/*
 * Delayed task that hides the related layout and stops its cell animation, then releases
 * activeView if it pointed at that layout.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

class HideMenuRunnable implements Runnable {

    final PlayerFragment fragment;

    HideMenuRunnable(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.relatedLayout.getVisibility() == View.VISIBLE) {
            if(null != fragment.relatedAnimView){
                fragment.relatedAnimView.clearAnimation();
            }
            fragment.relatedLayout.setVisibility(View.GONE);
        }

        // activeView is cleared whenever it still refers to relatedLayout, even if the layout was
        // already hidden.
        if (fragment.activeView == fragment.relatedLayout) {
            fragment.activeView = null;
        }
    }
}
