/*
 * Gives the settings menu the selected child for each group: display mode for 0, the controller's
 * stream index for 1, play mode for 2, and 0 for any other group.
 */
package com.belviza.tvmall.fragment;

import com.belviza.tvmall.config.AppConfig;
import com.belviza.tvmall.widget.PositionMapper;

class SettingValueProvider implements PositionMapper {

    final PlayerFragment fragment;

    SettingValueProvider(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int mapPosition(int group) {
        return group == 0 ? AppConfig
                .getInstance(fragment.context).getDisplayMode() : group == 1 ? fragment.playController
                .getStreamIndex() : group == 2 ? AppConfig.getInstance(fragment.context).getPlayMode() : 0;
    }
}
