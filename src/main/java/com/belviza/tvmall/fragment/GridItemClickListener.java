/*
 * Plays the clicked product. It marks the position in the adapter, makes the item the shared
 * current item, hides the related layout and stops the cell animation. It then starts playback and
 * refreshes the grid menu.
 */
package com.belviza.tvmall.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.tvmall.manager.DelegatingGridSource;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    final PlayerFragment fragment;

    GridItemClickListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Clicks are ignored until productAdapter has been set.
        if(null != fragment.productAdapter){
            fragment.productAdapter.setSelectedPosition(position);
            fragment.productAdapter.notifyDataSetChanged();
            GridItem item = (GridItem) fragment.productAdapter.getItem(position);
            // The current item is set before playback starts. The favorite result handler and the
            // play statistics read it back through getCurrent.
            DelegatingGridSource.getInstance().setCurrent(item);
            fragment.relatedLayout.setVisibility(View.GONE);
            if(null != fragment.relatedAnimView){
                fragment.relatedAnimView.clearAnimation();
            }
            fragment.playGridItem(item);
            fragment.refreshGridMenu();
        }
    }
}
