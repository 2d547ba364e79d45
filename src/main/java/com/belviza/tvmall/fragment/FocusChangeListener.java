/*
 * Focus handler for the product grid. On gaining focus it selects the fragment's selected index
 * and gives that cell the shadow and scale animation. On losing focus it hides all shadows, stops
 * the shadow animation and reapplies the same selection.
 */
package com.belviza.tvmall.fragment;

import android.view.View;

import com.belviza.tvmall.shadow.ShadowManager;

class FocusChangeListener implements View.OnFocusChangeListener {

    final PlayerFragment fragment;

    FocusChangeListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.productGrid.getGridView().setSelection(fragment.getSelectedIndex());
            View view = fragment.productGrid.getSelectedView();
            // When no cell view is selected, nothing is decorated and relatedAnimView keeps its
            // previous value.
            if(view != null){
                fragment.moveShadow(view);
                view.startAnimation(fragment.scaleAnimation);
                fragment.relatedAnimView = view;
            }
        } else {
            ShadowManager.getInstance().hideAll();
            fragment.shadowView.clearAnimation();
            fragment.productGrid.setSelection(fragment.getSelectedIndex());
        }
    }
}
