/*
 * Forwards a grid menu click to the fragment's handleAction, using the clicked item's tag as the
 * action string. Menu entries are told apart by tag, not by position.
 */
package com.belviza.tvmall.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belviza.tvmall.widget.gridmenu.GridMenuItem;
import com.belviza.tvmall.widget.gridmenu.OnGridItemClickListener;

class GridMenuSelectListener implements OnGridItemClickListener {

    final PlayerFragment fragment;

    GridMenuSelectListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGridItemClick(AdapterView<?> parent, View view,
            GridMenuItem item, int position, long id) {
        String action = item.getTag();
        fragment.handleAction(action);
    }
}
