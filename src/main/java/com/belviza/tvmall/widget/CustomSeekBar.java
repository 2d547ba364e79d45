/*
 * Draws a horizontal seek bar for times in milliseconds: a track, a committed progress range, a
 * pending range up to the thumb, a time label above the thumb, and the current and total times at
 * the two ends. Touch and D-pad input only move secondaryProgress, the pending target under the
 * thumb. stopTracking and onKeyUp copy that value into progress and report it to the
 * SeekBarCallback. Sizes from attributes or setters pass through ScaleHelper first. Changes to max
 * or to thumb and text sizes rerun updatePadding so the track leaves room for the labels. One
 * static Paint serves every instance, so each draw step sets its own colour and size.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.belviza.scaleview.ScaleHelper;
import com.tvgoclub.tvmall.R;

public class CustomSeekBar extends View {
    private static final int defaultProgressColor = Color.argb(255, 51, 181, 229);
    /**
     * Static, so every seek bar shares this Paint. Each use below sets the colour, size or
     * alignment it relies on, because an earlier draw, even by another instance, may have changed
     * them.
     */
    private static final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int maxHeight;
    int maxWidth;
    int minHeight;
    int minWidth;
    /**
     * Id of the pointer that started the current gesture. It is set on ACTION_DOWN and used on
     * ACTION_MOVE to read that same pointer's x.
     */
    private int activePointerId = 255;
    private int backgroundColor;
    /**
     * Milliseconds that one D-pad press moves the thumb. updateKeyStep recomputes it from max
     * inside setMax.
     */
    private int keyStep;
    private int max;
    /**
     * Committed position in milliseconds. It is drawn as the progress range and shown as the
     * left-hand time.
     */
    private int progress;
    private int progressPadding;
    private int progressRangeColor;
    private int secondProgressRangeColor;
    /**
     * Pending position in milliseconds, where the thumb and its label are drawn. Touch and keys
     * change only this value until it is committed to progress.
     */
    private int secondaryProgress;
    private int thumbLineColor;
    private int thumbLineHeight;
    private int thumbTextBackgroundColor;
    private int thumbTextColor;
    private int thumbTextHeight;
    private int thumbTextPadding;
    private int thumbTextSize;
    private int totalTimeTextColor;
    private int totalTimeTextSize;
    /**
     * True between startTracking and stopTracking. While it is set, ACTION_MOVE updates the
     * position with no slop check.
     */
    private boolean isDragging;
    private Bitmap thumbImage;
    /**
     * x of the ACTION_DOWN. Later moves are compared with it against touchSlop.
     */
    private float touchDownX;
    private int touchSlop;
    private float thumbHalfHeight;
    private float thumbHalfWidth;
    /**
     * Horizontal inset of the track from each side, computed by updatePadding. fractionToX and
     * updateProgressFromTouch both map positions into the range from padding to width minus
     * padding.
     */
    private float padding;
    private float thumbWidth;
    /**
     * Half the track's thickness, set to 8% of the thumb's half height. The end time texts also
     * use lineTop plus this value as their baseline.
     */
    private float timeTextOffset;
    private ScaleHelper scaler;
    private SeekBarCallback seekListener;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults for the dimension lookups come from the current field values, which are still
        // zero at this point.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar, defStyle, 0);
        scaler = ScaleHelper.getInstance();
        Drawable tmpThumbImage = a.getDrawable(R.styleable.CustomSeekBar_seekThumb);
        // Without a seekThumb attribute the bundled thumb is used. Either drawable must be a
        // BitmapDrawable, or the cast below throws ClassCastException.
        if (tmpThumbImage == null)
            tmpThumbImage = getResources().getDrawable(R.mipmap.ic_seek_bar_thumb);
        thumbImage = ((BitmapDrawable) tmpThumbImage).getBitmap();
        // The bitmap is rescaled once here, so thumbImage holds the scaled size that measuring and
        // drawing use.
        thumbImage = Bitmap.createScaledBitmap(thumbImage, scaler.scaleWidth(thumbImage.getWidth()), scaler.scaleHeight(thumbImage.getHeight()), true);

        minWidth = scaler.scaleWidth(a.getDimensionPixelSize(R.styleable.CustomSeekBar_seekMinWidth, minWidth));
        maxWidth = scaler.scaleWidth(a.getDimensionPixelSize(R.styleable.CustomSeekBar_seekMaxWidth, maxWidth));
        minHeight = scaler.scaleHeight(a.getDimensionPixelSize(R.styleable.CustomSeekBar_seekMinHeight, minHeight));
        maxHeight = scaler.scaleHeight(a.getDimensionPixelSize(R.styleable.CustomSeekBar_seekMaxHeight, maxHeight));
        thumbLineHeight = scaler.scaleHeight(a.getDimensionPixelSize(R.styleable.CustomSeekBar_seekThumbLineHeight, thumbLineHeight));
        thumbTextSize = scaler.scaleTextSize(a.getDimensionPixelSize(R.styleable.CustomSeekBar_seekThumbTextSize, thumbTextSize));

        thumbTextPadding = scaler.scaleWidth(a.getDimensionPixelSize(R.styleable.CustomSeekBar_seekThumbTextPadding, thumbTextPadding));
        progressPadding = scaler.scaleWidth(a.getDimensionPixelSize(R.styleable.CustomSeekBar_seekProgressPadding, progressPadding));
        thumbTextHeight = scaler.scaleHeight(a.getDimensionPixelSize(R.styleable.CustomSeekBar_seekThumbTextHeight, thumbTextHeight));
        totalTimeTextSize = scaler.scaleTextSize(a.getDimensionPixelSize(R.styleable.CustomSeekBar_seekTotalTimeTextSize, totalTimeTextSize));
        // setMax runs before setProgress and setSecondaryProgress so that their clamping sees the
        // final max. It also sets keyStep.
        setMax(a.getInt(R.styleable.CustomSeekBar_seekMax, max));
        setProgress(a.getInt(R.styleable.CustomSeekBar_seekProgress, progress));
        setSecondaryProgress(a.getInt(R.styleable.CustomSeekBar_seekSecondaryProgress, secondaryProgress));

        backgroundColor = a.getColor(R.styleable.CustomSeekBar_seekBackgroundColor, Color.GRAY);
        progressRangeColor = a.getColor(R.styleable.CustomSeekBar_seekProgressRangeColor, defaultProgressColor);
        secondProgressRangeColor = a.getColor(R.styleable.CustomSeekBar_seekSecondProgressRangeColor, Color.GRAY);
        thumbLineColor = a.getColor(R.styleable.CustomSeekBar_seekThumbLineColor, Color.GRAY);
        thumbTextColor = a.getColor(R.styleable.CustomSeekBar_seekThumbTextColor, Color.GRAY);
        totalTimeTextColor = a.getColor(R.styleable.CustomSeekBar_seekTotalTimeTextColor, Color.GRAY);
        thumbTextBackgroundColor = a.getColor(R.styleable.CustomSeekBar_seekThumbTextBackgroundColor, Color.GRAY);

        a.recycle();
        // setMax computed padding while thumbHalfWidth was still 0. updateThumbSize recomputes
        // padding with the real thumb size, so it must come after the bitmap and the size reads.
        updateThumbSize();
        updatePadding();

        // Focusable, so the view can receive the D-pad keys handled in onKeyDown and onKeyUp.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    }

    /**
     * Maps a fraction of max to an x on the track. For example, width 1000, padding 100 and
     * fraction 0.5 give 800 * 0.5 + 100 = 500.
     */
    private float fractionToX(double fraction) {
        return (float) ((getWidth() - 2 * padding) * fraction + padding);
    }

    /**
     * Turns milliseconds into mm:ss, or into hh:mm:ss once there is a full hour. For example,
     * 3,725,000 ms is 3725 s, 62 min and 1 h, giving "01:02:05", while 65,000 ms gives "01:05".
     * Division truncates, so 1,999 ms shows "00:01".
     */
    private String formatTime(int duration) {
        int durationInSecs = duration / 1000;
        int durationInMins = durationInSecs / 60;
        int durationInHrs = durationInMins / 60;

        durationInSecs = durationInSecs % 60;
        durationInMins = durationInMins % 60;

        if (durationInHrs != 0) {
            return String.format("%02d:%02d:%02d", durationInHrs, durationInMins, durationInSecs);
        } else {
            return String.format("%02d:%02d", durationInMins, durationInSecs);
        }
    }

    /**
     * Draws everything tied to the thumb position x: the boxed label with secondaryProgress, a
     * thin indicator line and the thumb bitmap. It also draws the two end times, which do not
     * depend on x.
     */
    private void drawThumbLabel(float x, Canvas canvas) {
        // Draw progress number
        String secondaryTime = formatTime(secondaryProgress);


        // y of the track's centre, computed as half of the view height plus line height plus label
        // height. onDraw uses the same formula, so the two must change together.
        float lineTop = 0.5f * (this.getHeight() + thumbLineHeight + thumbTextHeight);


        // Estimated half width of the label text, taking each character as half the text size
        // wide. The product is divided as an int; for example, size 24 and "01:02" give 24 * 5 / 4
        // = 30.
        float contentHalfWidth = thumbTextSize * secondaryTime.length() / 4;
        // The box spans the estimated text plus thumbTextPadding on each side. It sits directly
        // above the indicator line, which takes up thumbLineHeight above lineTop.
        RectF rect = new RectF(x - (thumbTextPadding + contentHalfWidth),
                lineTop - thumbLineHeight - thumbTextHeight,
                x + thumbTextPadding + contentHalfWidth,
                lineTop - thumbLineHeight);
        textPaint.setColor(thumbTextBackgroundColor);
        canvas.drawRect(rect, textPaint);

        textPaint.setTextSize(thumbTextSize);
        textPaint.setColor(thumbTextColor);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Centres the text vertically in the box. fm.top is negative, so adding half the spare
        // height (box height minus text height) to rect.top and then subtracting fm.top places the
        // baseline one ascent below that margin.
        float baseline = rect.top + (rect.bottom - rect.top - fm.bottom + fm.top) / 2 - fm.top;
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(secondaryTime, rect.centerX(), baseline, textPaint);

        // Show indicator line
        textPaint.setColor(thumbLineColor);
        textPaint.setStrokeWidth(1);
        // A 1-pixel stroke at x, running from lineTop up to the bottom edge of the label box.
        canvas.drawLine(x - 0.5f, lineTop, x + 0.5f, lineTop - thumbLineHeight, textPaint);

        String currentTotalPos = formatTime(progress);
        // Show current position
        textPaint.setTextSize(totalTimeTextSize);
        textPaint.setColor(totalTimeTextColor);

        // Alignment is still CENTER from the label, so centring at the estimated half width puts
        // the text's left edge near 0. The max time below mirrors this at the right edge.
        canvas.drawText(currentTotalPos, totalTimeTextSize * currentTotalPos.length() / 4, timeTextOffset + lineTop, textPaint);

        String maxTotalPos = formatTime(max);
        // Show max position
        textPaint.setTextSize(totalTimeTextSize);
        textPaint.setColor(totalTimeTextColor);
        // Mirrors the left-hand time. Centring the text an estimated half width in from the right
        // edge puts its right edge near the view's edge.
        canvas.drawText(maxTotalPos, this.getWidth() - totalTimeTextSize * maxTotalPos.length() / 4, timeTextOffset + lineTop, textPaint);
        // Draw thumb image
        textPaint.setAlpha(0xFF);
        // Alpha is reset to opaque because the shared Paint still carries the last colour's alpha,
        // which would otherwise fade the bitmap. The thumb is centred on (x, lineTop).
        canvas.drawBitmap(thumbImage, x - thumbHalfWidth, lineTop - thumbHalfHeight, textPaint);
    }

    /**
     * Converts the touch x into a pending position. Touches left of the track give 0 and touches
     * right of it give 1; otherwise the ratio is the offset divided by trackWidth. For example,
     * width 1000, padding 100 and touch 500 give 400 / 800 = 0.5, so the position is max * 0.5.
     * Only secondaryProgress changes here; committing is left to stopTracking.
     */
    private void updateProgressFromTouch(MotionEvent ev) {
        int width = getWidth();
        int trackWidth = (int) (width - 2 * padding);
        int touchX = (int) ev.getX();
        float ratio = 0f;
        if (touchX < padding) {
            ratio = 0f;
        } else if (touchX > width - padding) {
            ratio = 1f;
        } else {
            // touchX - padding is a float, so this divides as float even though touchX and
            // trackWidth are ints.
            ratio = (touchX - padding) / trackWidth;
        }
        int seek = (int) (ratio * max);
        setSecondaryProgress(seek);
    }

    /**
     * Caches the thumb dimensions used for drawing and recomputes the track thickness and padding
     * that depend on them. It is called from the constructor and from setThumbImage.
     */
    private void updateThumbSize() {
        thumbWidth = thumbImage.getWidth();
        thumbHalfWidth = 0.5f * thumbWidth;
        thumbHalfHeight = 0.5f * thumbImage.getHeight();

        timeTextOffset = thumbHalfHeight * 0.08f;

        updatePadding();
    }

    /**
     * Picks a larger key step for longer media: up to 10 min gives 10 s, 30 min gives 20 s, 60 min
     * gives 30 s, 90 min gives 40 s, 120 min gives 50 s, and anything longer gives 60 s. For
     * example, a 45-minute max of 2,700,000 ms falls in the third band, so each press moves 30 s.
     */
    private void updateKeyStep() {
        if (max <= 10 * 60 * 1000) {
            keyStep = 10 * 1000;
        } else if (max <= 30 * 60 * 1000) {
            keyStep = 20 * 1000;
        } else if (max <= 60 * 60 * 1000) {
            keyStep = 30 * 1000;
        } else if (max <= 90 * 60 * 1000) {
            keyStep = 40 * 1000;
        } else if (max <= 120 * 60 * 1000) {
            keyStep = 50 * 1000;
        } else {
            keyStep = 60 * 1000;
        }
    }

    /**
     * Inset of the track, taken as the largest of three values plus a margin. The three are half
     * the thumb, half the widest label (max's time text at its estimated width plus
     * thumbTextPadding), and progressPadding. The margin adds totalTimeTextSize for every two
     * characters of max's time text. For example, thumb half width 15, "01:30:00" (8 chars),
     * thumbTextSize 24, thumbTextPadding 10, progressPadding 20 and totalTimeTextSize 20 give
     * max(15, 48 + 10) = 58, then max(58, 20) = 58, then 58 + 20 * 4 = 138.
     */
    private void updatePadding() {
        padding = Math.max(thumbHalfWidth, formatTime(max).length() * thumbTextSize / 4 + thumbTextPadding);
        padding = Math.max(padding, progressPadding) + totalTimeTextSize * (formatTime(max).length() / 2);
    }

    /**
     * Stops a scrolling parent from taking over the gesture once the bar starts tracking.
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Tracking Start
     */
    void startTracking() {
        if (seekListener != null)
            seekListener.onStartTracking();
        isDragging = true;
    }

    /**
     * Tracking Stop
     */
    void stopTracking() {
        // Order matters here: the listener gets onStopTracking, then onProgressChanged with the
        // pending value, and only then is that value committed. A listener that reads getProgress
        // inside those callbacks therefore still sees the old position.
        if (seekListener != null)
            seekListener.onStopTracking();
        if (seekListener != null)
            seekListener.onProgressChanged(this, secondaryProgress);
        setProgress(secondaryProgress);
        isDragging = false;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * max, progress and secondaryProgress are read and written under the view's monitor through
     * these synchronized accessors and setters.
     */
    public synchronized int getMax() {
        return max;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public float getPadding() {
        return padding;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public int getProgressPadding() {
        return progressPadding;
    }

    public int getProgressRangeColor() {
        return progressRangeColor;
    }

    /**
     * Returns the pending thumb position, not the committed progress.
     */
    public synchronized int getSecondProgress() {
        return secondaryProgress;
    }

    public int getSecondProgressRangeColor() {
        return secondProgressRangeColor;
    }

    public Bitmap getThumbImage() {
        return thumbImage;
    }

    public int getThumbLineColor() {
        return thumbLineColor;
    }

    public int getThumbLineHeight() {
        return thumbLineHeight;
    }

    public int getThumbTextBackgroundColor() {
        return thumbTextBackgroundColor;
    }

    public int getThumbTextColor() {
        return thumbTextColor;
    }

    public int getThumbTextHeight() {
        return thumbTextHeight;
    }

    public int getThumbTextSize() {
        return thumbTextSize;
    }

    public int getTotalTimeTextColor() {
        return totalTimeTextColor;
    }

    public int getTotalTimeTextSize() {
        return totalTimeTextSize;
    }

    public int getThumbTextPadding() {
        return thumbTextPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Same track y as in drawThumbLabel.
        float lineTop = 0.5f * (this.getHeight() + thumbLineHeight + thumbTextHeight);
        // Draw progress background
        RectF rect = new RectF(padding, lineTop - timeTextOffset,
                getWidth() - padding,
                lineTop + timeTextOffset);
        textPaint.setColor(backgroundColor);
        canvas.drawRect(rect, textPaint);

        // Draw progress
        float progressFraction = 0f;
        // With max 0 the fractions stay 0, which avoids a division by zero and collapses every
        // range to the track's left end.
        if (max != 0) {
            progressFraction = (float) progress / max;
        }
        rect.left = padding;
        rect.right = fractionToX(progressFraction);
        textPaint.setColor(progressRangeColor);
        canvas.drawRect(rect, textPaint);

        // Draw secondary progress
        float secondaryFraction = 0f;
        if (max != 0) {
            secondaryFraction = (float) secondaryProgress / max;
        }
        // The pending range runs between the two positions in whichever order they fall. Seeking
        // backwards therefore paints from the thumb up to the committed position.
        if (secondaryProgress > progress) {
            rect.left = fractionToX(progressFraction);
            rect.right = fractionToX(secondaryFraction);
        } else {
            rect.right = fractionToX(progressFraction);
            rect.left = fractionToX(secondaryFraction);
        }
        // Takes the end of the range that belongs to secondaryProgress, so the thumb always sits
        // at the pending position. When the two values are equal the range is empty and either end
        // gives the same x.
        float imageX = secondaryProgress > progress ? rect.right : rect.left;
        textPaint.setColor(secondProgressRangeColor);
        canvas.drawRect(rect, textPaint);

        // Draw the thumb image
        drawThumbLabel(imageX, canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Passes the inflated view to ScaleHelper.scaleView once its XML attributes have been
        // applied.
        ScaleHelper.getInstance().scaleView(this);
    }

    /**
     * Left and right step the pending position by keyStep and consume the key while there is room
     * to move. setSecondaryProgress clamps the result, so a step past 0 lands on 0. The value is
     * committed on key up.
     */
    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        if (isEnabled() && this.getVisibility() == VISIBLE) {
            // The range check uses the pending position, so repeated presses keep moving from
            // where the thumb is, not from the committed progress.
            int currentProgress = secondaryProgress;


            if (key == KeyEvent.KEYCODE_DPAD_LEFT || key == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (seekListener != null) {
                    seekListener.onStartTracking();
                }
            }
            switch (key) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (seekListener != null) {
                        seekListener.onStartTracking();
                    }
                    if (currentProgress > 0) {
                        setSecondaryProgress(this.secondaryProgress - keyStep);
                        return true;
                    }
                    // At the left end the key falls through to super, so left presses are no
                    // longer consumed.
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (seekListener != null) {
                        seekListener.onStartTracking();
                    }

                    if (currentProgress < max) {
                        setSecondaryProgress(this.secondaryProgress + keyStep);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(key, event);
    }

    /**
     * Commits the pending position once it has moved at least one keyStep from progress in the
     * key's direction, telling the listener first. For example, with progress 60,000 and keyStep
     * 10,000, two left presses leave 40,000; since 60,000 - 40,000 = 20,000 is at least 10,000,
     * the position is committed.
     */
    @Override
    public boolean onKeyUp(int key, KeyEvent event) {
        if (isEnabled() && this.getVisibility() == VISIBLE) {
            int currentProgress = progress;


            if (key == KeyEvent.KEYCODE_DPAD_LEFT || key == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (seekListener != null) {
                    seekListener.onStopTracking();
                }
            }
            switch (key) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (currentProgress > 0 && progress - secondaryProgress >= keyStep) {
                        if (seekListener != null)
                            seekListener.onProgressChanged(this, secondaryProgress);
                        setProgress(secondaryProgress);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (currentProgress < max && secondaryProgress - progress >= keyStep) {
                        if (seekListener != null)
                            seekListener.onProgressChanged(this, secondaryProgress);
                        setProgress(secondaryProgress);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyUp(key, event);
    }

    /**
     * The desired height is the thumb height, or the min/max clamp if that is larger, plus the
     * line and label heights above the track. For height, any AT_MOST or EXACTLY spec caps this at
     * the scaled spec size.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dw = minWidth;
        int dh = minHeight;
        int thumbHeight = thumbImage.getHeight();
        dw = Math.max(dw, Math.min(maxWidth, thumbImage.getWidth()));
        // For example, thumb 40, minHeight 30 and maxHeight 50 give max(40, max(30, min(50, 40)))
        // = 40, before the line and label heights are added.
        dh = Math.max(thumbHeight, Math.max(dh, Math.min(maxHeight, thumbImage.getHeight())));
        dh += thumbLineHeight + thumbTextHeight;

        int measuredWidth = dw;
        int measuredHeight = dh;

        if (View.MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && dw <= thumbImage.getWidth()) {
            measuredWidth = View.MeasureSpec.getSize(ScaleHelper.getInstance().scaleHeight(View.MeasureSpec.getSize(widthMeasureSpec)));
        }

        if (View.MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            measuredHeight = Math.min(dh, ScaleHelper.getInstance().scaleHeight(View.MeasureSpec.getSize(heightMeasureSpec)));
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Returns true for every event that reaches the switch. A press starts tracking at once and
     * moves the pending position to the finger. Moves keep updating it. ACTION_UP takes the final
     * finger position and commits it through stopTracking.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() && this.getVisibility() == VISIBLE)
            return false;

        int pointerIndex;

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                // Remember where the motion event started
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                pointerIndex = event.findPointerIndex(activePointerId);
                touchDownX = event.getX(pointerIndex);

                setPressed(true);
                startTracking();
                updateProgressFromTouch(event);
                disallowParentIntercept();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    updateProgressFromTouch(event);
                } else {
                    final float x = event.getX(event.findPointerIndex(activePointerId));
                    if (Math.abs(x - touchDownX) > touchSlop) {
                        setPressed(true);
                        invalidate();
                        startTracking();
                        updateProgressFromTouch(event);
                        disallowParentIntercept();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Both branches end in stopTracking, so a tap without a drag still seeks to the
                // tapped position and commits it.
                if (isDragging) {
                    updateProgressFromTouch(event);
                    stopTracking();
                    setPressed(false);
                } else {
                    startTracking();
                    updateProgressFromTouch(event);
                    stopTracking();
                }

                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancel commits the current pending position through stopTracking instead of
                // restoring the old progress.
                if (isDragging) {
                    stopTracking();
                    setPressed(false);
                }
                invalidate();
                break;

        }
        return true;
    }

    /**
     * Overrides View's method without calling super. It only stores the track colour used in
     * onDraw, leaving the view's own background untouched.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        invalidate();
    }

    /**
     * A negative max becomes 0. keyStep and padding are recomputed even when max is unchanged,
     * because the width of max's time text drives padding.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            max = 0;
        }
        if (max != this.max) {
            this.max = max;
            postInvalidate();
            if (progress > max) {
                progress = max - 1;
            }

        }
        updateKeyStep();
        updatePadding();
        invalidate();
    }

    /**
     * The min/max size setters scale their input through ScaleHelper and only invalidate. The new
     * bounds are used at the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = scaler.scaleHeight(maxHeight);
        invalidate();
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = scaler.scaleWidth(maxWidth);
        invalidate();
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = scaler.scaleHeight(minHeight);
        invalidate();
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = scaler.scaleWidth(minWidth);
        invalidate();
    }

    /**
     * set callback
     */
    public void setOnSeekBarChangeListener(SeekBarCallback listener) {
        // Holds one listener at a time. Null silences all callbacks, since every call site checks
        // for null.
        this.seekListener = listener;
    }

    /**
     * A negative value becomes 0. The view is invalidated only when the stored value actually
     * changes.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max - 1;
        }
        if (progress != this.progress) {
            this.progress = progress;
            invalidate();
        }
    }

    /**
     * This setter and the thumb text padding, thumb text size and total time text size setters
     * rerun updatePadding so the track inset follows the new size.
     */
    public void setProgressPadding(int progressPadding) {
        this.progressPadding = scaler.scaleWidth(progressPadding);
        updatePadding();
        invalidate();
    }

    public void setProgressRangeColor(int progressColor) {
        this.progressRangeColor = progressColor;
        invalidate();
    }

    public void setSecondProgressRangeColor(int secondProgressColor) {
        this.secondProgressRangeColor = secondProgressColor;
        invalidate();
    }

    /**
     * A negative value becomes 0, and the view is invalidated only on a change. Repeated left
     * presses at 0 therefore trigger no redraw.
     */
    public synchronized void setSecondaryProgress(int secondaryProgress) {
        if (secondaryProgress < 0) {
            secondaryProgress = 0;
        }
        if (secondaryProgress > max) {
            secondaryProgress = max - 1;
        }
        if (secondaryProgress != this.secondaryProgress) {
            this.secondaryProgress = secondaryProgress;
            invalidate();
        }
    }

    public void setThumbImage(Bitmap thumb) {
        // Rescales the new bitmap the same way the constructor does, then refreshes the sizes that
        // depend on the thumb.
        this.thumbImage = Bitmap.createScaledBitmap(thumb,scaler.scaleWidth(thumb.getWidth()),scaler.scaleHeight(thumb.getHeight()),true);
        updateThumbSize();
        invalidate();
    }

    public void setThumbLineColor(int thumbLineColor) {
        this.thumbLineColor = thumbLineColor;
        invalidate();
    }

    /**
     * This value changes lineTop and the measured height, but the setter only invalidates, so the
     * size is updated at the next layout pass.
     */
    public void setThumbLineHeight(int thumbLineHeight) {
        this.thumbLineHeight = scaler.scaleHeight(thumbLineHeight);
        invalidate();
    }

    public void setThumbTextBackgroundColor(int thumbTextBackgroundColor) {
        this.thumbTextBackgroundColor = thumbTextBackgroundColor;
        invalidate();
    }

    public void setThumbTextColor(int thumbTextColor) {
        this.thumbTextColor = thumbTextColor;
        invalidate();
    }

    public void setThumbTextHeight(int thumbTextHeight) {
        this.thumbTextHeight = scaler.scaleHeight(thumbTextHeight);
        invalidate();
    }

    public void setThumbTextPadding(int thumbTextPadding) {
        this.thumbTextPadding = scaler.scaleWidth(thumbTextPadding);
        updatePadding();
        invalidate();
    }

    public void setThumbTextSize(int thumbTextSize) {
        this.thumbTextSize = scaler.scaleTextSize(thumbTextSize);
        updatePadding();
        invalidate();
    }

    public void setTotalTimeTextColor(int totalTimeTextColor){
        this.totalTimeTextColor = totalTimeTextColor;
        invalidate();
    }

    public void setTotalTimeTextSize(int totalTimeTextSize){
        this.totalTimeTextSize = ScaleHelper.getInstance().scaleTextSize(totalTimeTextSize);
        updatePadding();
        invalidate();
    }

}
