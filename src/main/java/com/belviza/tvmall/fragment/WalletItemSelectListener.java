/*
 * Keeps the wallet grid's focus effect and current position in step with the selection while the
 * grid is focused.
 */
package com.belviza.tvmall.fragment;

import android.view.View;
import android.widget.AdapterView;

class WalletItemSelectListener implements AdapterView.OnItemSelectedListener {

    final WalletFragment fragment;

    WalletItemSelectListener(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        if (null != view && fragment.gridView.isFocused()) {
            fragment.focusItem(view);
            fragment.gridView.setCurrentItemPosition(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected, the focused view's animation stops, the reference is dropped and
        // the position becomes -1. A later click on any cell then differs from it and is handled.
        if(null != fragment.focusedView){
            fragment.focusedView.clearAnimation();
        }
        fragment.focusedView = null;
        fragment.gridView.setCurrentItemPosition(-1);
    }

}
