/*
 * Shows the play-setting list built from two string arrays. While the list has focus, a shadow
 * selector follows the selected row. Clicking a row stores its position as the play mode in
 * AppConfig, and positions 0 and 1 are also reported to PlayStatistics. The fragment itself is the
 * list's click, selection, focus and key listener. Its key handling consumes right presses and up
 * or down at the ends of the list, replaying the scale-up animation there, so focus leaves the
 * list only to the left.
 */
package com.belviza.tvmall.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belviza.tvmall.adapter.SettingListAdapter;
import com.belviza.tvmall.analytics.PlayStatistics;
import com.belviza.tvmall.analytics.WatchStartMode;
import com.belviza.tvmall.config.AppConfig;
import com.belviza.tvmall.shadow.ShadowImageView;
import com.belviza.tvmall.shadow.ShadowManager;
import com.belviza.tvmall.shadow.ViewDesc;
import com.belviza.tvmall.util.ViewScaler;
import com.tvgoclub.tvmall.R;

public class PlaySetFragment extends BaseFragment implements
        View.OnFocusChangeListener, View.OnKeyListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private ListView settingList;
    private ShadowImageView selectorShadow;
    private SettingListAdapter settingAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_setting, null);
        bindViews(view);
        setupList();
        return view;
    }

    private void resetFocusAnimation() {
        // Scales up the selected row and the shadow together, so both stay in step when a key is
        // absorbed at an edge.
        ViewScaler.scaleUp(settingList.getSelectedView());
        ViewScaler.scaleUp(selectorShadow);
    }

    private void setupList() {
        settingAdapter = new SettingListAdapter(getActivity(),
                getResources().getStringArray(R.array.setting_child_play),
                getResources().getStringArray(R.array.setting_child_play_info));
        settingList.setAdapter(settingAdapter);
        settingAdapter.notifyDataSetChanged();
        settingList.setOnItemClickListener(this);
        settingList.setOnItemSelectedListener(this);
        settingList.setOnFocusChangeListener(this);
        settingList.setOnKeyListener(this);
        // Left is the one direction the key listener lets through; it goes to the view with id
        // tv_setting_play.
        settingList.setNextFocusLeftId(R.id.tv_setting_play);
    }

    private void bindViews(View view) {
        settingList = findView(view, R.id.lv_play_set_list);
        selectorShadow = findView(view, R.id.iv_selector_item);
    }

    /**
     * Does nothing when no row is selected. Otherwise it sizes the shadow to the selected row with
     * 48 added in each axis and passes the list along with it.
     */
    private void updateSelector() {
        View selected = settingList.getSelectedView();
        if (selected != null) {
            ViewDesc source = new ViewDesc(selected, 48, 48, new View[]{
                    settingList});
            selectorShadow.setDestination(source);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.lv_play_set_list:
                if (hasFocus) {
                    updateSelector();
                } else {
                    ShadowManager.getInstance().hideAll();
                    selectorShadow.clearAnimation();
                    // Leaving the list resets the selection to the first row, so focus always
                    // comes back at the top.
                    settingList.setSelection(0);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions 0 and 1 are reported, but every clicked position is stored as the play
        // mode.
        if (position == 0)
            PlayStatistics.getInstance(getActivity()).reportWatchMode(WatchStartMode.SETTING_SET_WATCH_HIGHLIGHT);
        else if (position == 1)
            PlayStatistics.getInstance(getActivity()).reportWatchMode(WatchStartMode.SETTING_SET_WATCH_BEGINNING);

        AppConfig.getInstance(context).setPlayMode(position);
        // Makes the adapter redraw its rows so they reflect the newly saved mode.
        settingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selection changes made without focus, such as setSelection(0) on focus loss, do not move
        // the shadow.
        if (parent.hasFocus()) {
            updateSelector();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events are never consumed; every other action is examined below.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }

        switch (v.getId()) {
            case R.id.lv_play_set_list:
                // Right presses are consumed, so focus never leaves the list to the right.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    resetFocusAnimation();
                    return true;
                } else {
                    // Up is consumed on the first row and down on the last row (count - 1), e.g.
                    // with 2 entries, down on row 1 keeps focus there.
                    if (settingList.getSelectedItemPosition() == 0
                            && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        resetFocusAnimation();
                        return true;
                    } else if (
                            settingList.getSelectedItemPosition() ==
                                    settingList.getAdapter().getCount() - 1
                                    && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (event.getAction() != KeyEvent.ACTION_DOWN) {
                            return true;
                        }
                        resetFocusAnimation();
                        return true;
                    }
                }
        }
        return false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Hides the shadow when the list has no selection.
        selectorShadow.setVisibility(View.GONE);
    }

}
