/*
 * Shows a countdown. startCountdown records a start time and a duration and, on reset, starts a
 * Timer whose ticks post updateText to the UI thread once a second. updateText formats the
 * remaining time. Once the remainder goes negative, the timer stops and the ending text, or a zero
 * time, is shown.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.belviza.scaleview.ScaleNewTextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Timer;

/**
 * 倒计时textview
 */
public class TimerTextView extends ScaleNewTextView {

	public Timer timer;
	private long countdownMillis;//倒计时剩余时间
	private long initTime;//开始倒计时时间
	private String endingText;
	public String format = "HH:mm:ss";

	public TimerTextView(Context context) {
		this(context, null, 0);
	}

	public TimerTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 格式化结束时间
	 * @param time
	 * @return
	 */
	private String formatRemain(long time) {
        String message = "";
        if (time < 0) {
            stopTimer();
            // time 小于 0认为是结束
           	if(TextUtils.isEmpty(endingText)){
            	// With no ending text, the recursion shows zero, which is 00:00:00 for the default
            	// pattern.
            	message = formatRemain(0);
            }else {
            	message=endingText;
            }
        } else {
        	SimpleDateFormat simpleFormat = new SimpleDateFormat(format);
        	// Subtracting the default zone's raw offset makes the date formatter print the
        	// duration itself, so 3000 ms shows as 00:00:03 with the default pattern.
        	message = simpleFormat.format(time - TimeZone.getDefault().getRawOffset());
        }
        return message;
    }

	/**
	 * 更新timerText
	 */
	public void updateText() {
		long now = System.currentTimeMillis();
    	// The remainder is the duration minus the time elapsed since initTime: start 1000000,
    	// duration 5000 and now 1002000 leave 3000.
    	long remain = countdownMillis - now + initTime;
    	setText(formatRemain(remain));
	}

	/**
	 * 开始倒计时
	 * @param remain 剩余时间
	 */
	public void startCountdown(long remain,boolean reset) {
		//小于0则不启动
		if(remain<0){
			return;
		}
		// Without reset, initTime is kept (as set through setInitTime), so later calls count from
		// the first start; a reset counts from now. Detaching resets it to 0.
		if(initTime==0 || reset){
			initTime = System.currentTimeMillis();
		}
		countdownMillis = remain;
		// Without reset no Timer starts here; only the start time and the duration change.
		if(reset){
			stopTimer();
	        timer = new Timer();
	        timer.schedule(new TimerTickTask(this), 0, 1000);
		}
	}

    /**
     * 停止倒计时
     */
    public void stopTimer(){
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}

    /**
     * 获取剩余时间
     */
	public long getRemainTime() {
		long now = System.currentTimeMillis();
		return countdownMillis - now + initTime;
	}

	/**
     * 消失则停止计时器
     */
	@Override
	protected void onDetachedFromWindow() {
		stopTimer();
		initTime = 0;
		super.onDetachedFromWindow();
	}

	/**
	 * 结束时显示一段文字
	 * @param endingText
	 */
	public void setEndingText(String endingText) {
		this.endingText = endingText;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setInitTime(long initTime) {
		this.initTime=initTime;
	}
}
