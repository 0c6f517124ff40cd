/*
 * Touch listener that gives a view a bouncy press effect. On press it scales the view to
 * scalingFactor. After release it waits delay milliseconds and then scales the view back to 1.
 * When that shrink animation ends, it clicks the view, but only if the release point lay inside
 * the view. The fields set, lastUpEvent and v carry state between onTouch, the posted run and
 * onAnimationEnd. A new press removes any pending run and clears the stored release.
 */
package dallelor.chdfood.com.smartchandigarh.callbacks.touchlisteners;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ClickZoomTouchListener extends AnimatorListenerAdapter implements View.OnTouchListener, Runnable {

    private float scalingFactor;
    private long delay;
    AnimatorSet set;
    MotionEvent lastUpEvent;
    View v;

    public ClickZoomTouchListener(float scalingFactor, long delay) {
        this.delay = delay;
        this.scalingFactor = scalingFactor;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming down, up and move keeps the rest of the gesture coming to this listener.
        boolean ret = true;
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_UP:
                // The framework recycles the event after dispatch, so a copy is kept for the later hit test.
                lastUpEvent = MotionEvent.obtain(event);
                this.v = v;
                // The shrink is posted on the view's queue, so a press within delay milliseconds
                // removes it at the next down.
                v.postDelayed(this, delay);
                break;
            case MotionEvent.ACTION_DOWN:
                v.removeCallbacks(this);
                // The view's own touch handling also sees the press.
                v.onTouchEvent(event);

                // Clearing the stored event and view first means a grow animation that is cancelled
                // part-way below cannot click.
                lastUpEvent = null;
                this.v = null;
                try {
                    if (set != null) {
                        if (set.isRunning())
                            set.cancel();
                    }
                } catch (Exception e) {

                }
                set = new AnimatorSet();
                set.play(ObjectAnimator.ofFloat(v, "scaleX", scalingFactor))
                        .with(ObjectAnimator.ofFloat(v, "scaleY", scalingFactor));
                set.setDuration(500).removeAllListeners();
                set.setInterpolator(new BounceInterpolator());
                set.start();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // Any other action, such as a cancel, is not consumed.
            default:
                ret = false;
                break;
        }
        return ret;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the shrink animation registers this listener, so only its end can lead to a click.
        if (v != null) {
            if (lastUpEvent != null && isPointInsideView(lastUpEvent, v))
                v.performClick();
        }
    }

    /**
     * Compares the raw screen coordinates of the event with the view's screen position, using
     * strict bounds. For a view at (100,200) sized 50 by 40, the point (120,230) is inside, while
     * (150,230) is not, because 150 is not less than 150.
     */
    private boolean isPointInsideView(MotionEvent e, View view) {
        float rawX = e.getRawX(), rawY = e.getRawY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        // point is inside view bounds
        return ((rawX > viewX && rawX < (viewX + view.getWidth())) &&
                (rawY > viewY && rawY < (viewY + view.getHeight())));
    }

    @Override
    public void run() {
        // The catch also covers set being null when no press animation has started.
        try {
            if (set.isRunning())
                set.cancel();
        } catch (Exception e) {

        }
        // The shrink always targets scale 1 and lasts 500 ms, and onAnimationEnd decides whether
        // to click once it finishes.
        set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(v, "scaleX", 1f))
                .with(ObjectAnimator.ofFloat(v, "scaleY", 1f));
        set.setDuration(500).addListener(this);
        set.setInterpolator(new BounceInterpolator());
        set.start();
    }
}
