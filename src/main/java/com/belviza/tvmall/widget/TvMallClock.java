/*
 * Draws an hours-and-minutes clock in a vertical two-colour gradient, with text sizes scaled
 * through ScaleHelper. Attaching registers a settings observer, picks the 12- or 24-hour pattern
 * and starts ClockTickRunnable, which redraws at every whole second. Detaching unregisters the
 * observer and removes the pending tick. handler and tickRunnable are only created on attach, so
 * detach relies on a prior attach.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.belviza.scaleview.ScaleHelper;

import java.util.Calendar;

public class TvMallClock extends TextView{
	Handler handler;

    String timeFormat;

    Runnable tickRunnable;

    private volatile boolean detached = false;

    Calendar calendar;

    private ClockSettingsObserver settingsObserver;

    // required constructor override
    public TvMallClock(Context context) {
    	super(context);
    	// Passing the current size back through the override applies ScaleHelper scaling to it as
    	// pixels.
    	this.setTextSize(this.getTextSize());
        initClock(context);
    }

    // required constructor override
    public TvMallClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTextSize(this.getTextSize());
        initClock(context);
    }

    /**
     * updates timeFormat, call it immediately after the user changes the preference
     */
    final void updateTimeFormat() {
    	// The "k" pattern gives a 24-hour hour field and "h" a 12-hour one.
    	if (get24HourMode()) {
    		timeFormat = "k:mm";
    	} else {
    		timeFormat = "h:mm";
    	}
	}

    private void initClock(Context context) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        settingsObserver = new ClockSettingsObserver(this);
        updateTimeFormat();
        
        // The gradient runs from y 0 to the text size and clamps its end colours beyond that.
        Shader shader = new LinearGradient(0, 0, 0, this.getTextSize(),
    			new int[] { 0xffc3cbe0, 0xff959fb7 }, new float[] { 0, 1 },Shader.TileMode.CLAMP);
        getPaint().setShader(shader);
    }
    
    private boolean get24HourMode() {
        return DateFormat.is24HourFormat(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        // Watches all system settings, descendants included, so a 12/24-hour switch reaches
        // updateTimeFormat while the clock is shown.
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, settingsObserver);
        updateTimeFormat();
        handler = new Handler();
        //start ticking when it's shown
        tickRunnable = new ClockTickRunnable(this);
        tickRunnable.run();
    }
    
    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        getContext().getContentResolver().unregisterContentObserver(settingsObserver);
        // Removing the pending tick ends the rescheduling chain that started on attach.
        handler.removeCallbacks(tickRunnable);
        detached = true;
    }

    @Override
    public void setTextSize(float size) {
    	// Sizes given without a unit are taken as pixels before scaling.
    	setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
    
    @Override
    public void setTextSize(int unit, float size) {
    	// The size is scaled for every unit before it reaches TextView.
    	size = ScaleHelper.getInstance().scaleTextSize(size);
    	super.setTextSize(unit, size);
    }
}
