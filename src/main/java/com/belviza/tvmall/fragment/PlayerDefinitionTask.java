/*
 * Runnable that stores the video's definitions in slot 1 of the menu items and rebuilds the
 * setting menu from the parent option array with index argument 1. It then sets the no-click-icon
 * index to the last menu entry.
 */
package com.belviza.tvmall.fragment;

import com.belviza.tvmall.entity.Video;
import com.tvgoclub.tvmall.R;

class PlayerDefinitionTask implements Runnable{
    final PlayerFragment fragment;
    final Video video;
    PlayerDefinitionTask(PlayerFragment fragment, Video video){
        this.fragment = fragment;
        this.video = video;
    }

    @Override
    public void run() {
        // Only slot 1 of menuItems is replaced; the other slots keep whatever they held before.
        fragment.menuItems[1] = video
                .getDefinitions();
        fragment.settingMenu.setOptions(fragment.settingMenu.getContext()
                .getResources()
                .getStringArray(R.array.setting_parent_options), fragment.menuItems,
                1);
        fragment.settingMenu
                .setNoClickIconIndex(fragment.menuItems.length - 1);
    }
}
