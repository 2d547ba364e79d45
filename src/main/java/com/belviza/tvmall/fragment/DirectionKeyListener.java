/*
 * Key listener for the product grid that hands a key to the fragment's animateFocus only when the
 * key would leave the grid. These are down from any cell, left from the first cell, and right from
 * the last cell.
 */
package com.belviza.tvmall.fragment;

import android.view.KeyEvent;
import android.view.View;

class DirectionKeyListener implements View.OnKeyListener {

    final PlayerFragment fragment;

    DirectionKeyListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The event action is not checked, so both key-down and key-up reach animateFocus. Other
        // keys return false and the grid moves between cells as usual.
        if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
            return fragment.animateFocus(fragment.productGrid.getSelectedView(), event);
        else if (fragment.productGrid.getSelectedPosition() == 0
                && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
             return fragment.animateFocus(fragment.productGrid.getSelectedView(), event);
        }else if (fragment.productGrid.getSelectedPosition() ==
                  fragment.productGrid.getGridView().getCount() - 1
                  && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return fragment.animateFocus(fragment.productGrid.getSelectedView(), event);
        }
        return false;
    }
}
