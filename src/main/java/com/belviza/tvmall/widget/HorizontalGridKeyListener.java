/*
 * Filters key-down events for a horizontal grid: the owner's keyListener sees them first, and the
 * event is consumed if it was handled or would move past either end.
 */
package com.belviza.tvmall.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * 水平阴影网格视图键盘事件监听器
 */
class HorizontalGridKeyListener implements View.OnKeyListener {
    final HorizontalScrollGridView gridView;

    HorizontalGridKeyListener(HorizontalScrollGridView ref) {
        gridView = ref;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up and other actions go unconsumed and never reach the owner's keyListener.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        boolean ret = gridView.keyListener == null ? true : !gridView.keyListener.onKey(v, keyCode, event);
        // 按键已被处理，或在首尾项继续向外移动时，消费该按键
        ret = !ret || (
                gridView.gridView.getSelectedItemPosition() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || (gridView.gridView.getSelectedItemPosition() == gridView.gridView.getCount() - 1
                        && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
        );
        // Example: with 5 items and position 4 selected, DPAD_RIGHT is consumed even if
        // keyListener ignored it.
        return ret;
    }
}
