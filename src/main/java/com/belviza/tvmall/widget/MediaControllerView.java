/*
 * A playback control bar that animates in and out and keeps a seek bar in step with a
 * PlayController. show starts a 4000 ms auto-hide through hideRunnable and sends a delayed update
 * message to a MediaControllerHandler built with this view. updateProgress and scheduleUpdate are
 * package-level hooks for those updates, and seeking is a package-level flag read when updating.
 * setPlayController must be called before refresh or any update reads the controller.
 */
package com.belviza.tvmall.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.belviza.log.Logger;
import com.belviza.scaleview.ScaleRelativeLayout;
import com.belviza.tvmall.callback.PlayController;
import com.tvgoclub.tvmall.R;

public class MediaControllerView extends ScaleRelativeLayout {
    PlayController playController;
    CustomSeekBar seekBar;
    Handler hideHandler;
    Handler progressUpdateHandler;
    Runnable hideRunnable = new MediaControllerHideRunnable(this);
    boolean seeking;
    private OnDismissListener hideListener;

    public MediaControllerView(Context context) {
        this(context, null);
        initView();
    }

    public MediaControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView();
    }

    public MediaControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_media_controller, this, true);
        initView();
    }

    private void initView() {
        hideHandler = new Handler();
        progressUpdateHandler = new MediaControllerHandler(this);
        seekBar = findView(R.id.seekbar_play_contoller);
        seekBar.setOnSeekBarChangeListener(new MediaControllerSeekBarListener(this));
    }

    /**
     * The secondary mark follows playback only while no seek is in progress and the position is
     * not negative; the main progress is always offered to setProgress.
     */
    final void updateProgress() {
        int progress = playController.getCurrentPosition();
        if ((progress >= 0) && !seeking) {
            setSecondProgress(progress);
        }
        setProgress(progress);
    }

    final void scheduleUpdate() {
        // Removing before sending keeps at most one pending update message, due in a second.
        progressUpdateHandler.removeMessages(0);
        progressUpdateHandler.sendEmptyMessageDelayed(0, 1000);
    }

    public final <E extends View> E findView(int id) {
        try {
            return (E) findViewById(id);
        } catch (ClassCastException ex) {
            Logger.error("TAG", "Could not cast View to concrete class", ex);
            throw ex;
        }
    }

    /**
     * Removes only the pending auto-hide; progress messages are stopped separately by
     * cancelUpdates.
     */
    public void hide() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.media_controller_out));
        setVisibility(GONE);
        hideHandler.removeCallbacks(hideRunnable);
        if (hideListener != null) {
            hideListener.onDismiss();
        }
    }

    public void show() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.media_controller_in));
        setVisibility(VISIBLE);
        seekBar.post(new MediaControllerFocusRunnable(this));
        hideHandler.postDelayed(hideRunnable, 4000);
        scheduleUpdate();
    }

    public void refresh() {
        int total = playController.getDuration();
        int progress = playController.getCurrentPosition();
        // The maximum is set first so the positions that follow are not clamped to an earlier,
        // smaller maximum.
        seekBar.setMax(total);
        setProgress(progress);
        setSecondProgress(progress);
    }

    public void refreshAndSchedule() {
        refresh();
        scheduleUpdate();
    }

    public void cancelUpdates() {
        progressUpdateHandler.removeMessages(0);
    }

    public void setOnHideSelfListener(OnDismissListener hideListener) {
        this.hideListener = hideListener;
    }

    public void setPlayController(PlayController playController) {
        this.playController = playController;
    }

    /**
     * Writes only when the new value differs from the bar by at least 1000, so small changes are
     * skipped: with the bar at 5000, 5600 is ignored and 6000 is set.
     */
    public void setProgress(int progress) {
        if (Math.abs(progress - seekBar.getProgress()) >= 1000) {
            seekBar.setProgress(progress);
        }
    }

    /**
     * The same 1000 threshold, checked against the secondary progress.
     */
    public void setSecondProgress(int progress) {
        if (Math.abs(progress - seekBar.getSecondProgress()) >= 1000) {
            seekBar.setSecondaryProgress(progress);
        }
    }
}
