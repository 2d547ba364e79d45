/*
 * Callback reporting a chosen child option with its parent and child indexes.
 */
package com.belviza.tvmall.widget;

import com.belviza.tvmall.entity.SettingChildOption;

public interface OnChildOptionSelectedListener {

    void onChildOptionSelected(int parentOptionIndex, int childOptionIndex, SettingChildOption settingChildOption);
}
