/*
 * Response handler for the launcher's announcement request. On success it shows the message view,
 * stores the response as the activity's News and displays it. Errors leave the view unchanged.
 */
package com.belviza.tvmall.activity;

import android.view.View;

import com.belviza.request.ResponseListener;
import com.belviza.tvmall.entity.News;

class LauncherNewsCallback implements ResponseListener<Object> {
    final LauncherActivity activity;
    LauncherNewsCallback(LauncherActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(Object response) {
        activity.messageView.setVisibility(View.VISIBLE);
        activity.news = (News) response;
        activity.messageView.setMessage(activity.news);
    }

    @Override
    public void onError(Exception e) {
        // 公告错误
    }

}
