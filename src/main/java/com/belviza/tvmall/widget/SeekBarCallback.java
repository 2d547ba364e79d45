package com.belviza.tvmall.widget;

/**
 * SeekBar的回调
 */
public interface SeekBarCallback {
    
    /**
     * 开始跟踪
     */
    void onStartTracking();

    /**
     * 结束跟踪
     */
    void onStopTracking();

    /**
     * 进度变化时回调
     * @param seekBar
     * @param progress 进度位置
     */
    void onProgressChanged(CustomSeekBar seekBar, int progress);
}
