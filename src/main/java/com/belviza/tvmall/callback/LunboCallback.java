/*
 * Receives the lunbo list that VideoDataController.loadNext requests. On success it stores the
 * item ids, rewinds index to 0 and keeps the list's start time, then calls loadNext again, which
 * now loads the first id. A null result or a failed request reaches the load listener as an error.
 */
package com.belviza.tvmall.callback;

import com.belviza.log.Logger;
import com.belviza.request.ResponseListener;
import com.belviza.tvmall.entity.Lunbo;

class LunboCallback implements ResponseListener<Object> {
    final VideoDataController controller;

    LunboCallback(VideoDataController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(Exception e) {
        if (controller.listener != null) {
            controller.listener.onLoadError(e);
        }
    }

    @Override
    public void onSuccess(Object o) {
        Logger.debug("VideoDataController", "lunbo data:" + (o == null));
        if (o == null) {
            if (controller.listener != null) {
                controller.listener.onLoadError(new Exception("no lunbo data"));
            }
        } else {
            Lunbo lunbo = (Lunbo) o;
            controller.idList = lunbo.getItems();
            controller.index = 0;
            controller.startTime = lunbo.getStartTime();
            controller.loadNext();
        }
    }
}
