/*
 * Applies the same direction detection to the widget package's OnPageChangeListener, with an
 * on/off switch. While disabled, every selection is reported as -1, yet lastPosition still follows
 * each selection. After re-enabling, the direction is measured from the last page selected while
 * disabled.
 */
package com.belviza.tvmall.e;

import com.belviza.tvmall.widget.OnPageChangeListener;

/**
 * 用于区分翻页的方向,并不断除因为touch带来的多次同位置触发事件
 */
public abstract class ScrollPageListener implements OnPageChangeListener {

    private int lastPosition = 0;
    /**
     * Starts true, so directions are reported until setEnabled(false) is called.
     */
    private boolean enabled = true;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The branches exclude each other, so exactly one callback runs per selection; when
        // disabled only this one can match.
        if (lastPosition == position || !enabled) {
            onPageDirectionChanged(position, -1, lastPosition);
        }
        if (lastPosition < position && enabled) {
            onPageDirectionChanged(position, 0, lastPosition);
        }
        if (lastPosition > position && enabled) {
            onPageDirectionChanged(position, 1, lastPosition);
        }
        lastPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 翻页方向改变
     *
     * @param position 当前位置
     * @param pageDirection 方向 -1无变化 0正向 1倒退
     * @param lastPosition 上一次位置
     */
    public abstract void onPageDirectionChanged(int position, int pageDirection, int lastPosition);

    /**
     * 关闭后翻页均按无变化(-1)回调
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
