/*
 * Draws a wave that rises from waterLevel to the top over updateTimeMillis, working out its
 * progress from the uptime clock in each onDraw. start stamps the time, sets running and sends
 * message 0 to the handler. onDraw calls the finish listener once, on the first draw where
 * progress reaches 1.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water with a moving wave that rises from the water level to the top in the update time, then
 * tells its listener.
 */
public class WaterWaveView extends View {
    boolean running;
    Handler handler = new WaterWaveHandler(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private long updateTimeMillis = 3000;
    private float waterLevel;
    private long startTime;
    private OnFinishUpdateListener finishListener;

    public WaterWaveView(Context context) {
        this(context, null);
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x663fa9f5);
    }

    public void setUpdateTimeMillis(long updateTimeMillis) {
        this.updateTimeMillis = updateTimeMillis;
    }

    /**
     * From 0 (empty) to 1 (full).
     */
    public void setWaterLevel(float waterLevel) {
        this.waterLevel = waterLevel;
    }

    public void setOnFinishUpdateListener(OnFinishUpdateListener listener) {
        finishListener = listener;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        running = true;
        // Dropping a pending message 0 first keeps a restart from queueing two.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: 1500 ms after start with a 3000 ms update time, done is 0.5. With waterLevel 0
        // the level is then 0.5, so the wave line sits at half the height. When not running, done
        // is 1 and the view shows full water.
        float done = running ? Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) updateTimeMillis) : 1f;
        float level = waterLevel + (1 - waterLevel) * done;
        int width = getWidth();
        int height = getHeight();
        float top = height * (1 - level);
        float amplitude = height / 20f;
        double phase = done * 4 * Math.PI;
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            // One sine period spans the width, sampled every 4 px. The phase moves 4π over a run,
            // which shifts the wave by two periods. max(width, 1) keeps the division defined
            // before layout.
            path.lineTo(x, top + amplitude * (float) Math.sin(2 * Math.PI * x / Math.max(width, 1) + phase));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
        if (running && done >= 1f) {
            // running is cleared before the callback. Later redraws then stay full and the
            // listener fires only once, and a listener that calls start again begins a fresh run.
            running = false;
            if (finishListener != null) {
                finishListener.onFinishUpdate();
            }
        }
    }
}
