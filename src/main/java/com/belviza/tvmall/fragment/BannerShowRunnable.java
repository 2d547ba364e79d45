package com.belviza.tvmall.fragment;

import android.view.View;

import com.belviza.tvmall.entity.GoodDescription;

/**
 * This is the delayed step of onPrepared. It hides the guide, then shows the description captured
 * when the task was posted.
 */
class BannerShowRunnable implements Runnable {
    final GoodDescription description;

    final PlayerCallbackImpl owner;

    BannerShowRunnable(PlayerCallbackImpl impl, GoodDescription desc) {
        this.owner = impl;
        this.description = desc;
    }

    @Override
    public void run() {
        owner.fragment.guideView.setVisibility(View.GONE);

        owner.fragment.showDescription(description);
    }
}
