/*
 * Delayed task posted by LauncherUpdateListener that shows the update dialog. Before that, it has
 * the current fragment show its background when that fragment is a HomeFragment.
 */
package com.belviza.tvmall.activity;

import com.belviza.tvmall.entity.Update;
import com.belviza.tvmall.fragment.BaseFragment;
import com.belviza.tvmall.fragment.HomeFragment;

class LauncherUpdateRunnable implements Runnable {

    final Update update;
    final LauncherUpdateListener owner;

    LauncherUpdateRunnable(LauncherUpdateListener owner, Update update) {
        this.owner = owner;
        this.update = update;
    }


    @Override
    public void run() {

        BaseFragment baseFragment = owner.activity.getCurrentFragment();
        // Any other fragment, or none, skips the background step, and the dialog is shown
        // regardless.
        if (baseFragment != null && baseFragment instanceof HomeFragment) {
            ((HomeFragment) baseFragment).showBackground();
        }
        owner.activity.showUpdateDialog(update);

    }
}
