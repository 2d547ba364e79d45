/*
 * Receives the outcome of each load that PlayController starts. When a loaded video has no stream
 * list, a lunbo item is skipped to the next one and anything else is only logged. A video with
 * streams is played at the given start time, the play-URL end is tracked, and playback starts
 * unless the player is paused. A load error is reported and shows the error dialog.
 */
package com.belviza.tvmall.callback;

import com.belviza.log.Logger;
import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.analytics.PlayerEvent;
import com.belviza.tvmall.entity.Video;

class PlayDataHandler implements VideoLoadListener {
    final PlayController controller;

    PlayDataHandler(PlayController playController) {
        this.controller = playController;
    }

    @Override
    public void onVideoLoaded(Video video, long startTime) {
        //no streams error
        if (video.getStreams() == null) {
            if (video.getType() == Video.TYPE_LUNBO) {
                controller.dataController.loadNext();
            }
            Logger.error("PlayController", "no streams, is lunbo:" + (video.getType() == Video.TYPE_LUNBO));
        } else {
            controller.playVideoAt(video, startTime);
            String name = video.getInfo() != null ? video.getInfo().getName() : null;
            PlayStatistics.getInstance(controller.context)
                    .trackPlayerEvent(PlayerEvent.GET_PLAY_URL_END, name);
            if (!controller.isPaused()) {
                controller.resume();
            }
        }

    }

    @Override
    public void onLoadError(Exception e) {
        Logger.error("PlayController", "", e);
        PlayStatistics.getInstance(controller.context).reportPlayUrlFail();
        controller.showErrorDialog();
    }
}
