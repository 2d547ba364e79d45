/*
 * Receives a loaded Video with its start offset, or the load failure.
 */
package com.belviza.tvmall.callback;

import com.belviza.tvmall.entity.Video;

public interface VideoLoadListener {
    void onVideoLoaded(Video entity, long startTime);

    void onLoadError(Exception e);
}
