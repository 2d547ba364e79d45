/*
 * Relays each player event to PlayController's observer and adds recovery around it. Start arms a
 * 60-second timer (60 * 1000 ms); unless prepare or an error cancels it first, it posts the error
 * dialog through TimeoutTask. Errors switch to another stream quality when the video has more than
 * one stream. Lunbo items advance on completion or error, and a video with fewer than two streams
 * shows a toast instead.
 */
package com.belviza.tvmall.callback;

import com.belviza.tvmall.config.AppConfig;
import com.belviza.tvmall.entity.Stream;
import com.belviza.tvmall.entity.Video;
import com.belviza.tvmall.widget.ToastUtil;
import com.tvgoclub.tvmall.R;

import java.util.ArrayList;
import java.util.Timer;

class PlayerEventRelay implements PlaybackListener {
    final PlayController controller;

    PlayerEventRelay(PlayController playController) {
        this.controller = playController;
    }

    /**
     * The observer is non-null here because PlayController installs this relay only when it sets a
     * non-null observer.
     */
    @Override
    public void onStart() {
        controller.observer.onStart();
        // Any earlier timer is cancelled first, so only one timeout is ever pending.
        if (controller.timeoutTimer != null) {
            controller.timeoutTimer.cancel();
            controller.timeoutTimer = null;
        }
        controller.timeoutTimer = new Timer();
        controller.timeoutTimer.schedule(new TimeoutTask(this), 60 * 1000);
    }

    @Override
    public void onError(int what) {
        controller.observer.onError(what);
        if (controller.timeoutTimer != null) {
            controller.timeoutTimer.cancel();
            controller.timeoutTimer = null;
        }
        Video video = controller.currentVideo;
        if (video != null) {
            int type = video.getType();
            ArrayList<Stream> streams = video.getStreams();
            if (streams != null && streams.size() > 1) {
                int rate = AppConfig.getInstance(controller.context).getDefinition();
                if (type == Video.TYPE_LIVE || type == Video.TYPE_VIDEO) {
                    // Takes the stream after the current definition, or the first stream when
                    // there is none. It saves that as the new default definition and restarts,
                    // which reloads on-demand videos from the saved position.
                    Stream newStream = controller.currentVideo.getNextRateStream(rate);
                    if (newStream == null) {
                        newStream = streams.get(0);
                    }
                    AppConfig.getInstance(controller.context).setDefinition(newStream.getRateValue());
                    controller.restart();
                } else if (type == Video.TYPE_LUNBO) {
                    controller.dataController.loadNext();
                }
            } else {
                // Also reached when the stream list is null; no retry is attempted.
                ToastUtil.show(controller.context, R.string.toast_video_error);
            }
        }
    }

    @Override
    public void onResume() {
        controller.observer.onResume();
    }

    @Override
    public void onBufferingUpdate(int percent) {
        controller.observer.onBufferingUpdate(percent);
    }

    @Override
    public void onPrepared() {
        controller.observer.onPrepared();
        if (controller.timeoutTimer != null) {
            controller.timeoutTimer.cancel();
            controller.timeoutTimer = null;
        }
    }

    @Override
    public void onPause() {
        controller.observer.onPause();
    }

    @Override
    public void onCompletion() {
        controller.observer.onCompletion();
        if (controller.currentVideo != null &&
                controller.currentVideo.getType() == Video.TYPE_LUNBO) {
            controller.dataController.loadNext();
        }
    }

    @Override
    public void onStop() {
        controller.observer.onStop();
    }

    @Override
    public void onBufferingStart() {
        controller.observer.onBufferingStart();
    }

    @Override
    public void onBufferingEnd() {
        controller.observer.onBufferingEnd();
    }

    @Override
    public void onSeekComplete() {
        controller.observer.onSeekComplete();
    }
}
