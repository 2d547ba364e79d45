/*
 * Click handler for the wallet grid that moves the focus effect to the clicked cell and records
 * its position, only while the grid has focus.
 */
package com.belviza.tvmall.fragment;

import android.view.View;
import android.widget.AdapterView;

class WalletItemClickListener implements AdapterView.OnItemClickListener {
    final WalletFragment fragment;

    WalletItemClickListener(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        if (null != view && fragment.gridView.isFocused()) {
            // Clicking the cell that is already current does nothing, so its focus effect is not
            // restarted.
            if(fragment.gridView.getCurrentItemPosition() != position){
                fragment.focusItem(view);
                fragment.gridView.setCurrentItemPosition(position);
            }
        }
    }
}
