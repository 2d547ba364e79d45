/*
 * Requests video data in two modes: a single resource id, or a lunbo playlist fetched by id and
 * walked item by item. When no id list is held, loadNext fetches the playlist first, and
 * LunboCallback then stores it and calls loadNext again. Each later call loads the id at index and
 * advances it, wrapping through the list. Results reach the VideoLoadListener through
 * VideoCallback.
 */
package com.belviza.tvmall.callback;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.engine.GenericTask;
import com.belviza.tvmall.entity.Lunbo;
import com.belviza.tvmall.entity.Video;

import java.util.ArrayList;

public class VideoDataController {

    private Context context;
    String lunboId;
    ArrayList<Integer> idList;
    int index = 0;
    private String currentResourceId;
    VideoLoadListener listener;
    /**
     * Start offset from the lunbo response; it is used only for the first item loaded and then
     * reset to 0.
     */
    int startTime;

    public VideoDataController(Context con) {
        this.context = con;
    }

    /**
     * Wraps the position into the list: with 3 ids, position 4 gives 4 % 3 = 1. Returns an empty
     * string when no list is held.
     */
    private String idAt(int position) {
        String id = "";
        if (idList != null && idList.size() != 0) {
            position = (position) % idList.size();
            id = String.valueOf(idList.get(position));
        }
        return id;
    }

    public void loadNext() {
        if (idList == null || idList.size() <= 0) {
            GenericTask task = new GenericTask(context);
            task.getBuilder().setUrl(ApiUrls.getLunboUrl() + "?id=" + lunboId);
            task.setType(Lunbo.class)
                    .setListener(new LunboCallback(this))
                    .execute();
        } else {
            String id = idAt(index++);
            if (TextUtils.isEmpty(id)) {
                if (idList.size() > 1) {
                    loadNext();
                } else if (listener != null) {
                    listener.onLoadError(new Exception("id is null"));
                }
            } else {
                loadVideo(id, listener, startTime);
                startTime = 0;
            }
        }
    }


    public void prepareLunbo(String id, VideoLoadListener listener) {
        this.lunboId = id;
        this.listener = listener;
        idList = null;
        startTime = 0;
    }


    public void loadVideo(String resourceId, VideoLoadListener listener, long startTime) {
        this.currentResourceId = resourceId;
        GenericTask task = new GenericTask(context);
        task.getBuilder().setUrl(ApiUrls.getPlayUrl() + "?resourceId=" + resourceId);
        task.setType(Video.class)
                .setListener(new VideoCallback(this, listener, startTime))
                .execute();
    }

    /**
     * Returns the id of the last loadVideo call; before any load it falls back to the id at the
     * current index.
     */
    public String getCurrentId() {
        if (!TextUtils.isEmpty(currentResourceId)) {
            return currentResourceId;
        } else {
            return idAt(index);
        }
    }

    public void loadVideoById(String id, VideoLoadListener listener) {
        lunboId = null;
        idList = null;
        loadVideo(id, listener, 0);
    }
}
