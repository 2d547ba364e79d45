/*
 * Keeps the grid menu's favorite cell in step with a favorite toggle. onStart disables that cell
 * while the request runs. onResult re-enables it and reads the current item's state from
 * FavoriteManager. Only when that state differs from what the menu shows does it update the menu,
 * show a toast and reload.
 */
package com.belviza.tvmall.fragment;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.tvmall.manager.DelegatingGridSource;
import com.belviza.tvmall.manager.FavoriteListener;
import com.belviza.tvmall.manager.FavoriteManager;
import com.belviza.tvmall.widget.ToastUtil;
import com.tvgoclub.tvmall.R;

class FavoriteCallbackImpl implements FavoriteListener {

    final PlayerFragment fragment;

    FavoriteCallbackImpl(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success) {

        // The favorite cell, second to last with or without play/pause, is disabled in onStart and
        // re-enabled here whatever the result.
        fragment.gridMenu.getChildAt(fragment.gridMenu.getCount() - 2).setEnabled(true);
        GridItem item = DelegatingGridSource.getInstance().getCurrent();
        // With no current item in DelegatingGridSource, the state is taken as not favorite.
        boolean isFavorite = false;
        if (item != null) {
            isFavorite = FavoriteManager.getInstance().isFavorite(item.getId());
        }

        // The success argument is never read; the outcome is judged from FavoriteManager alone.
        // When the state matches the menu, no toast or reload happens.
        if (isFavorite != fragment.gridMenu.isFavorite()) {
            fragment.gridMenu.setFavorite(isFavorite);
            if (isFavorite) {
                ToastUtil.show(fragment.context, R.string.favorite_success);
            } else {
                ToastUtil.show(fragment.context, R.string.favorite_cancel);
            }
            fragment.gridMenu.reload();
        }

    }

    @Override
    public void onStart() {

        fragment.gridMenu.getChildAt(fragment.gridMenu.getCount() - 2).setEnabled(false);

    }

}
