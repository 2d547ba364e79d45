/*
 * Draws a stroked frame over its scrolled content at vertical offset currentY, with
 * semi-transparent black fill above and below it. The frame is as tall as the view's width minus
 * three times the top padding. On each draw the frame is clamped between shadowTop and
 * shadowBottom minus mShadowOffset, and reaching either bound stops scrolling. Scrolling is driven
 * through ScrollDrawHandler by message 0 from startScrollUp and message 1 from startScrollDown,
 * and stopScroll removes both. The package-visible currentY and scrolledDistance fields are read
 * and reset by onDraw. Once scrolledDistance reaches onceDistance, onDraw tells the
 * OnMiddleScrollListener whether the frame is near the middle of the bounds, then stops scrolling.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.belviza.log.Logger;
import com.belviza.scaleview.ScaleHelper;
import com.belviza.scaleview.ScaleScrollView;
import com.belviza.tvmall.widget.SlideView.OnMiddleScrollListener;
import com.tvgoclub.tvmall.R;

public class ScrollDrawView extends ScaleScrollView {
    /**
     * Created in initPaints, so it is non-null once any constructor returns.
     */
    Handler mHandler;
    /**
     * Scroll distance after which onDraw ends the current scroll and runs the middle check.
     */
    private int onceDistance;
    /**
     * Applied to shadowPaint once in initPaints, defaulting to 0xC0 when zero.
     */
    private int mAlpha;
    private int shadowTop;
    private int shadowBottom;
    private Paint mPaint;
    /**
     * Subtracted from shadowBottom to form the lower clamp.
     */
    private int mShadowOffset;
    private Paint shadowPaint;

    private int mViewWidth;
    /**
     * Top edge of the frame in view coordinates, clamped in onDraw.
     */
    int currentY;
    /**
     * Distance covered since the last reset; reset to zero whenever a bound is hit or the
     * threshold is reached.
     */
    int scrolledDistance;
    int mSpeed;
    private boolean _isNeedStayForScroll;
    private OnMiddleScrollListener onMiddleScrollListener;
    float velocity = 1.0f;

    public ScrollDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
        initPaints();
    }

    public ScrollDrawView(Context context) {
        this(context, null);
    }

    public ScrollDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void inflateLayout() {
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_grid_scroll_view, this, true);
    }

    private void initPaints() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.second_progress));
        mPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.p_8));
        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.BLACK);
        // On the constructor path these fields are still zero, so the resource defaults are taken;
        // setters called later replace them.
        mAlpha = mAlpha == 0 ? 0xC0 : mAlpha;
        shadowPaint.setAlpha(mAlpha);
        ScaleHelper scaleHelper = ScaleHelper.getInstance();
        onceDistance = onceDistance == 0 ? scaleHelper.scale(
                getResources().getDimensionPixelSize(R.dimen.p_30)) : onceDistance;
        mSpeed = mSpeed == 0 ? scaleHelper.scale(
                getResources().getDimensionPixelSize(R.dimen.p_6)) : mSpeed;
        mShadowOffset = scaleHelper.scale(getResources().getDimensionPixelSize(R.dimen.p_70));
        mViewWidth = getWidth();

        mHandler = new ScrollDrawHandler(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.debug("ScrollDrawView", "onDraw");
        super.onDraw(canvas);
        // Keep the frame between the top and bottom shadow bounds
        if (currentY + getPaddingTop() <= shadowTop) {
            // Example: shadowTop 100 and top padding 10 pin currentY at 90.
            currentY = shadowTop - getPaddingTop();
            stopScroll();
            canvas.save();
            scrolledDistance = 0;
        } else if (currentY + getWidth() - getPaddingTop() * 3 >= shadowBottom -
                mShadowOffset) {
            // Example: width 300 and top padding 10 make the frame 270 tall; with shadowBottom
            // 1000 and offset 70, currentY is pinned at 660 so the frame ends at 930.
            currentY = shadowBottom - mShadowOffset - getWidth() + getPaddingTop() * 3;
            stopScroll();
            canvas.save();
            scrolledDistance = 0;
        }

        // Shade above and below the frame, then draw the frame itself
        canvas.drawRect(getPaddingTop(), 0, getWidth() - getPaddingRight(), currentY,
                shadowPaint);
        // The lower shade starts at the frame's bottom edge and runs to the view's bottom.
        canvas.drawRect(getPaddingTop(), currentY + getWidth() - getPaddingTop() * 3, getWidth
                () - getPaddingRight(), getHeight(), shadowPaint);
        canvas.drawRect(getPaddingTop(), currentY, getWidth() - getPaddingTop(), currentY +
                getWidth() - getPaddingTop() * 3, mPaint);
        // Middle check example: bounds 0 and 1000 give a middle of 500; a frame 270 tall at
        // currentY 380 is centred at 515, which is 15 away, so with onceDistance 30 the listener
        // gets true if the stay flag is set.
        if (scrolledDistance >= onceDistance) {
            if (_isNeedStayForScroll && Math.abs((shadowTop + shadowBottom) / 2 - (currentY +
                    (getWidth() - getPaddingTop() * 3) / 2)) < onceDistance &&
                    onMiddleScrollListener != null) {
                onMiddleScrollListener.onMiddleScroll(true);
            } else {
                if (onMiddleScrollListener != null) {
                    onMiddleScrollListener.onMiddleScroll(false);
                }
            }
            stopScroll();
            canvas.save();
            scrolledDistance = 0;
        }

    }

    /**
     * Guards against a second start while a message is pending; the start methods return false in
     * that case.
     */
    boolean scrolling;

    public boolean startScrollUp() {
        if (!scrolling) {
            scrolling = true;
            mHandler.sendEmptyMessage(0);
            return true;
        }
        return false;
    }

    public boolean startScrollDown() {
        if (!scrolling) {
            scrolling = true;
            mHandler.sendEmptyMessage(1);
            return true;
        }
        return false;
    }

    /**
     * Removes pending messages of both kinds; a no-op when not scrolling.
     */
    public void stopScroll() {
        if (scrolling) {
            scrolling = false;
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
        }
    }

    public void setCurrentY(int currentY) {
        this.currentY = currentY;
    }

    public void setShadowTop(int shadowTop) {
        this.shadowTop = shadowTop;
    }

    public void setShadowBottom(int shadowBottom) {
        this.shadowBottom = shadowBottom;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public void setIsNeedStayForScroll(boolean isNeedStayFoScroll) {
        this._isNeedStayForScroll = isNeedStayFoScroll;
    }

    public void setOnMiddleScrollListener(OnMiddleScrollListener onMiddleScrollListener) {
        this.onMiddleScrollListener = onMiddleScrollListener;
    }

    public void setAlpha(int alpha) {
        this.mAlpha = alpha;
    }

    public void setSpeed(int speed) {
        this.mSpeed = speed;
    }

    public void setOnceDistance(int onceDistance) {
        this.onceDistance = onceDistance;
    }

    /**
     * Exposes the frame's stroke paint so callers can restyle it.
     */
    public Paint getPaint() {
        return mPaint;
    }
}
