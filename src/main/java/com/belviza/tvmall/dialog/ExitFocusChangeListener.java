/*
 * Ties the exit dialog's animations to focus on one view: gaining focus stops them, and losing
 * focus restarts them through startAnimations with the fixed arguments 0.6 and 0.9.
 */
package com.belviza.tvmall.dialog;

import android.view.View;

class ExitFocusChangeListener implements View.OnFocusChangeListener {
    final ExitDialogFragment exitFragment;


    ExitFocusChangeListener(ExitDialogFragment fragment) {
        this.exitFragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            this.exitFragment.stopAnimations();
        } else {
            this.exitFragment.startAnimations(0.6F, 0.9F);
        }

    }
}
