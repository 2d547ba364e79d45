/*
 * Handles the response of one play-URL request. The startTime captured when the request was made
 * is passed to onVideoLoaded unchanged.
 */
package com.belviza.tvmall.callback;

import android.text.TextUtils;

import com.belviza.log.Logger;
import com.belviza.request.ResponseListener;
import com.belviza.tvmall.entity.Video;

class VideoCallback implements ResponseListener<Object> {
    final VideoDataController controller;
    final VideoLoadListener listener;
    final long startTime;

    VideoCallback(
            VideoDataController controller,
            VideoLoadListener listener, long startTime) {
        this.controller = controller;
        this.listener = listener;
        this.startTime = startTime;
    }

    /**
     * While a lunbo id list is held, a failed or empty response skips to the next item instead of
     * surfacing an error; otherwise the listener receives the error.
     */
    @Override
    public void onError(Exception e) {
        Logger.error("VideoDataController", "", e);
        if (controller.idList != null) {
            controller.loadNext();
        } else if (listener != null) {
            listener.onLoadError(e);
        }
    }

    @Override
    public void onSuccess(Object o) {
        Logger.debug("VideoDataController", "video data:" + (o == null));
        if (o == null) {
            if (controller.idList != null) {
                controller.loadNext();
            } else if (listener != null) {
                listener.onLoadError(new Exception("no video data"));
            }
        } else {
            // The type follows the controller's current mode, not the response: an empty lunboId
            // marks the video on-demand, and any other value marks it a lunbo item.
            Video video = (Video) o;
            if (TextUtils.isEmpty(controller.lunboId)) {
                video.setType(Video.TYPE_VIDEO);
            } else {
                video.setType(Video.TYPE_LUNBO);
            }
            if (listener != null) {
                listener.onVideoLoaded(video, startTime);
            }
        }
    }
}
