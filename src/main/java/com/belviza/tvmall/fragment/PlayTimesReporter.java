/*
 * Reports play-count statistics for the current grid item, if there is one. The title count is
 * always sent for an existing item. When the fragment's selected index is 0, location, category,
 * promotion tag and type counts are also sent.
 */
package com.belviza.tvmall.fragment;

import android.text.TextUtils;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.tvmall.analytics.PlayAction;
import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.manager.DelegatingGridSource;
import com.belviza.tvmall.manager.HomePageManager;

class PlayTimesReporter implements Runnable {
    final PlayerFragment fragment;

    PlayTimesReporter(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        GridItem item = DelegatingGridSource.getInstance().getCurrent();

        // Nothing is reported when no item is current.
        if(null != item){
            PlayStatistics.getInstance(fragment.context).reportAction(PlayAction.ACTION_VIDEO_PLAY_TIMES, item.getTitle());
            if (fragment.selectedIndex ==0){
                // The location key joins the current category name and the item's VGC id with a
                // dash, so category Food and id 12 give Food-12. The key is skipped when the id is
                // empty.
                if(!TextUtils.isEmpty(item.getVgcId())){
                    PlayStatistics.getInstance(fragment.context).reportAction(PlayAction.ACTION_LOCATION_PLAY_TIMES,HomePageManager.getInstance().getCurrentCategory().getName()+"-"+item.getVgcId());
                }
                PlayStatistics.getInstance(fragment.context).reportAction(PlayAction.ACTION_CATEGORY_PLAY_TIMES,HomePageManager.getInstance().getCurrentCategory().getName());
                // The promotion value is sent in its string form.
                PlayStatistics.getInstance(fragment.context).reportAction(PlayAction.ACTION_TAG_PLAY_TIMES,item.getPromotion()+"");

                PlayStatistics.getInstance(fragment.context).reportPlayTimesByType(item.getType());
            }
        }
    }
}
