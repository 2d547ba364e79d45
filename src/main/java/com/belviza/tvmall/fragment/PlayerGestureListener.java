/*
 * Gesture callbacks for the player surface that act only in full screen. A horizontal fling longer
 * than minDistance and faster than minVelocity shows the progress bar. A single tap either
 * confirms the visible play-set hint or goes to handleSelect. Outside full screen, onDown,
 * onFling, onScroll and onSingleTapUp all return false, so the gesture is not consumed.
 */
package com.belviza.tvmall.fragment;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.belviza.log.Logger;
import com.tvgoclub.tvmall.R;

class PlayerGestureListener implements GestureDetector.OnGestureListener {

    final PlayerFragment fragment;

    final int minDistance;

    final int minVelocity;

    PlayerGestureListener(PlayerFragment fragment) {
        this.fragment = fragment;
        // Both thresholds are read once from dimension resources and truncated to whole pixels.
        minDistance = (int) fragment.getResources().getDimension(R.dimen.p_120);
        minVelocity = (int) fragment.getResources().getDimension(R.dimen.p_200);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false in windowed mode lets the touch listener decline the gesture from its
        // first event.
        return fragment.fullScreen;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        if (!fragment.fullScreen) {
            return false;
        }

        Logger.debug("PlayerFragment", "onFling");

        // Left and right flings do the same thing. With a minDistance of 120 and a minVelocity of
        // 200, a swipe from x=400 to x=250 at 300 px/s passes the first branch.
        if (e1.getX() - e2.getX() > minDistance
                && Math.abs(velocityX) > minVelocity) {
            fragment.showProgressBar();

        } else if (e2.getX() - e1.getX() > minDistance
                && Math.abs(velocityX) > minVelocity) {
            fragment.showProgressBar();
        }

        // In full screen every fling is consumed, even one below the thresholds.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {

        Logger.debug("PlayerFragment", "onScroll");

        return fragment.fullScreen;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        Logger.debug("PlayerFragment", "onSingleTapUp");

        if (!fragment.fullScreen) {
            return false;
        } else {
            // While the hint label is visible, a tap is handled as the Enter key through
            // handleSelectKey and does not reach handleSelect.
            if (fragment.playSetLabel.getVisibility() == View.VISIBLE) {
                fragment.handleSelectKey(KeyEvent.KEYCODE_ENTER);
                return true;

            }
            return fragment.handleSelect();
        }
    }

}
