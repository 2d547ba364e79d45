/*
 * Drives the player screen from playback events. It toggles the progress bar, the guide, banners
 * and the grid menu's paused state, and reports lifecycle steps to PlayStatistics under the
 * current item's title. It also starts and stops history tracking. It shares fragment state
 * through guideShown, guideShownTime, restarted and fullScreen, and through the handler tasks
 * playTimesTask and hidePlayHintTask. A normal run is onStart, then onPrepared, then onCompletion
 * or onStop. An onRestart before onPrepared suppresses the play-set hint for that one start.
 */
package com.belviza.tvmall.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.belviza.log.Logger;
import com.belviza.tvmall.activity.VideoActivity;
import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.analytics.PlayerEvent;
import com.belviza.tvmall.callback.PlayListener;
import com.belviza.tvmall.config.AppConfig;
import com.belviza.tvmall.entity.GoodDescription;
import com.belviza.tvmall.entity.Video;
import com.belviza.tvmall.manager.DelegatingGridSource;
import com.belviza.tvmall.widget.gridmenu.PlayMode;
import com.tvgoclub.tvmall.R;

class PlayerCallbackImpl implements PlayListener {

    final PlayerFragment fragment;

    PlayerCallbackImpl(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // Cancels a pending playTimesTask so the 10-second timer from an earlier start cannot fire
        // during the new video.
        fragment.handler.removeCallbacks(fragment.playTimesTask);
        // The bar stays up until onPrepared, onError, onStop or onBufferingEnd hides it.
        if (fragment.progressBar.getVisibility() != View.VISIBLE) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
        // Each event report in this class is skipped when no grid item is current, because the
        // title comes from that item.
        if (DelegatingGridSource.getInstance().getCurrent() != null) {
            PlayStatistics.getInstance(fragment.context).trackPlayerEvent(PlayerEvent.PLAYER_INIT, DelegatingGridSource.getInstance()
                    .getCurrent()
                    .getTitle());
        }
        fragment.controllerView.refresh();

        // The guide is shown only once per fragment in VideoActivity. guideShown stays true
        // afterwards, so the guide does not reappear.
        if (fragment.getActivity() instanceof VideoActivity) {
            if (!fragment.guideShown) {
                fragment.guideShown = true;
                fragment.guideView.setVisibility(View.VISIBLE);
                // Records when the guide appeared; onPrepared keeps the guide up for at least
                // 3000 ms from this time.
                fragment.guideShownTime = System.currentTimeMillis();

                // The guide title is set only when the current video and its description exist;
                // otherwise the view keeps its earlier text.
                Video video = fragment.playController.getCurrentVideo();
                if (video != null && video.getInfo() != null) {
                    fragment.guideTitle.setText(video.getInfo().getName());
                }
            }
        }

        // Banners from the previous video are cleared, and the menu is put in its playing state
        // for the new start.
        fragment.hideBanners();
        fragment.gridMenu.setPaused(false);
    }

    @Override
    public void onError(int errorCode) {
        if (DelegatingGridSource.getInstance().getCurrent() != null) {
            PlayStatistics.getInstance(fragment.context).trackPlayerEvent(PlayerEvent.PLAYER_ERROR, DelegatingGridSource.getInstance()
                    .getCurrent()
                    .getTitle());
        }
        // An error stops history tracking and shows the menu as paused, as onStop does.
        fragment.stopHistoryTrack();
        fragment.gridMenu.setPaused(true);
        if (fragment.progressBar.getVisibility() == View.VISIBLE) {
            fragment.progressBar.setVisibility(View.GONE);
        }
        fragment.hideBanners();
    }

    @Override
    public void onVideoChanged(Video video) {
        // updateVideo runs first. The bottom area is then set up: an image from the banner URL
        // when showImg is true and the URL is non-empty, or else the coupon banner if the
        // description already has banner info.
        fragment.updateVideo(video);
        // video is used without a null check, so this callback expects a non-null video.
        GoodDescription info = video.getInfo();
        if (info != null) {
            if (info.showImg()) {
                String url = info.getBanner();
                if (!TextUtils.isEmpty(url)) {
                    fragment.bottomTipImage.setImageURI(Uri.parse(url));
                }
            } else {

                if (info.getBannerInfo() != null) {
                    fragment.bottomBanner.bindDescription(info);
                }
            }
        }

        // Type 2 maps to the LUNBO menu mode and type 1 to LIVE. Every other type, including 4,
        // maps to DIANBO. The menu reloads in each case.
        if (video.getType() == 2) {
            fragment.gridMenu.setPlayMode(PlayMode.LUNBO).reload();
        } else if (video.getType() == 1) {
            fragment.gridMenu.setPlayMode(PlayMode.LIVE).reload();
        } else {
            fragment.gridMenu.setPlayMode(PlayMode.DIANBO).reload();
        }
    }

    @Override
    public void onFullScreenChanged(boolean visible) {

        // The corner image is shown only outside full screen.
        fragment.cornerImage.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (fragment.productAdapter != null) {
            // The adapter's highlight is reset to the fragment's selected index before layoutViews
            // arranges views for the new mode.
            fragment.productAdapter.setSelectedPosition(fragment.getSelectedIndex());
            fragment.productAdapter.notifyDataSetChanged();
        }
        // fullScreen must be set before layoutViews. It also gates the gesture listener and the
        // play-set hint in onPrepared.
        fragment.fullScreen = visible;
        fragment.layoutViews();
    }

    @Override
    public void onResume() {
        fragment.gridMenu.setPaused(false);
    }

    /**
     * Buffering percentage is ignored; the progress bar follows onBufferingStart and
     * onBufferingEnd only.
     */
    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onPrepared() {
        if (DelegatingGridSource.getInstance().getCurrent() != null) {
            PlayStatistics.getInstance(fragment.context).trackPlayerEvent(PlayerEvent.PLAYER_START_PLAY, DelegatingGridSource.getInstance()
                    .getCurrent()
                    .getTitle());
        }
        // The hint is only considered in full screen and when this start didn't follow a seek.
        // onRestart sets restarted, and it is reset below for the next start.
        if (fragment.fullScreen && !fragment.restarted) {
            // In mode 0, which starts at the highlight, the label offers playing from the start;
            // otherwise it offers the wonderful part.
            if (AppConfig.getInstance(fragment.context).getPlayMode() == 0) {
                fragment.playSetLabel.setText(R.string.click_ok_from_start);
            } else {
                fragment.playSetLabel.setText(R.string.click_ok_from_wonderful);
            }
            // The hint appears only for type 4 videos whose wonderful start is above 0.
            // hidePlayHintTask hides it after 5 s.
            if (fragment.playController.getCurrentVideo() != null && fragment.playController.getCurrentVideo().getType() == 4) {
                if (fragment.playController.getCurrentVideo().getInfo() != null) {
                    if (fragment.playController.getCurrentVideo().getInfo().getWonderfulStart() > 0) {
                        fragment.playSetLabel.setVisibility(View.VISIBLE);
                        fragment.handler.postDelayed(fragment.hidePlayHintTask, 5000);
                    }
                }
            }
        }

        // restarted is cleared on every prepare, whether or not the hint branch ran, so one
        // onRestart affects only one start.
        fragment.restarted = false;
        // playTimesTask runs 10 s after each start unless onStart or onStop removes it
        // first.
        fragment.handler.postDelayed(fragment.playTimesTask, 10 * 1000);

        fragment.startHistoryTrack();
        Logger.debug("PlayerFragment", "onPrepared");

        if (fragment.progressBar.getVisibility() == View.VISIBLE) {
            fragment.progressBar.setVisibility(View.GONE);
        }
        // getCurrentVideo is used without a check here, so a prepared player must have a current
        // video. Its description may still be null and is passed on as it is.
        final GoodDescription desc = fragment.playController.getCurrentVideo().getInfo();
        if (fragment.guideView.getVisibility() == View.VISIBLE) {
            // The guide stays up for at least 3000 ms. If it appeared 1200 ms ago, delta is 1200,
            // and BannerShowRunnable hides it and shows desc after 1800 ms. At 3000 ms or more,
            // both happen at once.
            long delta = System.currentTimeMillis() - fragment.guideShownTime;
            if (delta >= 3000) {
                fragment.guideView.setVisibility(View.GONE);
                fragment.showDescription(desc);
            } else {
                fragment.guideView.postDelayed(new BannerShowRunnable(this, desc), 3000 - delta);
            }
        } else {
            fragment.showDescription(desc);
        }
        // Refreshes the controller view and schedules its updates; onStop cancels them with
        // cancelUpdates.
        fragment.controllerView.refreshAndSchedule();
        fragment.gridMenu.setPaused(false);
    }

    @Override
    public void onRestart() {
        // Marks the next onPrepared as seek-triggered so the play-set hint is not shown.
        fragment.restarted = true;
    }

    /**
     * Pause only marks the menu as paused; history tracking and pending handler tasks are left as
     * they are.
     */
    @Override
    public void onPause() {
        fragment.gridMenu.setPaused(true);
    }

    @Override
    public void onCompletion() {
        // Completion reports PLAY_END and stops history tracking. Unlike onStop, it leaves
        // playTimesTask, controller updates, the progress bar and the menu's paused state
        // untouched.
        if (DelegatingGridSource.getInstance().getCurrent() != null) {
            PlayStatistics.getInstance(fragment.context).trackPlayerEvent(PlayerEvent.PLAYER_PLAY_END, DelegatingGridSource.getInstance()
                    .getCurrent()
                    .getTitle());
        }
        fragment.stopHistoryTrack();
        fragment.hideBanners();
    }

    @Override
    public void onStop() {
        // Stopping cancels playTimesTask and reports the same PLAY_END event as completion.
        fragment.handler.removeCallbacks(fragment.playTimesTask);
        if (DelegatingGridSource.getInstance().getCurrent() != null) {
            PlayStatistics.getInstance(fragment.context).trackPlayerEvent(PlayerEvent.PLAYER_PLAY_END, DelegatingGridSource.getInstance()
                    .getCurrent()
                    .getTitle());
        }
        fragment.stopHistoryTrack();
        if (fragment.progressBar.getVisibility() == View.VISIBLE) {
            fragment.progressBar.setVisibility(View.GONE);
        }
        fragment.hideBanners();
        fragment.controllerView.cancelUpdates();
        fragment.gridMenu.setPaused(true);

    }

    /**
     * Nothing is done on seek completion; the seek case is handled through the restarted flag set
     * in onRestart.
     */
    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onBufferingStart() {
        if (DelegatingGridSource.getInstance().getCurrent() != null) {
            PlayStatistics.getInstance(fragment.context).trackPlayerEvent(PlayerEvent.PLAYER_BUFFER_START, DelegatingGridSource.getInstance()
                    .getCurrent()
                    .getTitle());
        }
        // The bar shown here is hidden again in onBufferingEnd.
        if (fragment.progressBar.getVisibility() != View.VISIBLE) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBufferingEnd() {
        if (DelegatingGridSource.getInstance().getCurrent() != null) {
            PlayStatistics.getInstance(fragment.context).trackPlayerEvent(PlayerEvent.PLAYER_BUFFER_END, DelegatingGridSource.getInstance()
                    .getCurrent()
                    .getTitle());
        }
        if (fragment.progressBar.getVisibility() == View.VISIBLE) {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss() {
        fragment.exitPlayer();
    }

}
