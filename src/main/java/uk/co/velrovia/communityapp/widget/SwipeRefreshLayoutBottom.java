/*
 * Gesture handling is split in two. onInterceptTouchEvent takes the gesture away from the child
 * only once it becomes an upward pull while the child is at its end. onTouchEvent follows the pull
 * by moving the child up and, on release, decides whether to refresh. Both share initialDownY and
 * beingDragged, and both reset them on each ACTION_DOWN. canPull gathers the conditions for
 * starting a pull: the layout is enabled, not already refreshing, has a child, and that child
 * cannot scroll further down. The spinner is itself a child added in the constructor, which is why
 * getTarget skips it.
 */
package uk.co.velrovia.communityapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one scrollable child (a list) that is refreshed by pulling it up past its end. When the
 * child cannot scroll further down and the user drags upwards far enough, the listener is told to
 * refresh and a progress spinner shows at the bottom until setRefreshing(false).
 */
public class SwipeRefreshLayoutBottom extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    // Dragging moves the list by half the finger distance.
    private static final float DRAG_RATE = .5f;
    /**
     * Converted to pixels in the constructor. On a density-3 screen this is 192 px of list
     * movement, which at DRAG_RATE takes a 384 px finger drag.
     */
    private static final int TRIGGER_DISTANCE_DP = 64;

    private OnRefreshListener listener;
    private boolean refreshing = false;
    private final ProgressBar progressBar;
    private final int touchSlop;
    private final float triggerDistance;
    private float initialDownY;
    private boolean beingDragged = false;

    public SwipeRefreshLayoutBottom(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayoutBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        triggerDistance = TRIGGER_DISTANCE_DP * density;

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Keeps the spinner 16 dp above the bottom edge, converted to pixels by the screen
        // density.
        params.bottomMargin = (int) (16 * density);
        addView(progressBar, params);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            // Children inflated after the constructor are drawn over it otherwise.
            progressBar.bringToFront();
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The wrapped list: the first child that is not the spinner.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != progressBar) {
                return child;
            }
        }
        return null;
    }

    private boolean canChildScrollDown() {
        View target = getTarget();
        // canScrollVertically(1) asks whether the child can still scroll towards its end. With no
        // child this is false, but canPull checks for a missing child separately.
        return target != null && target.canScrollVertically(1);
    }

    private boolean canPull() {
        return isEnabled() && !refreshing && getTarget() != null && !canChildScrollDown();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // initialDownY minus the current y is positive when the finger moves up. The pull
                // must exceed the touch slop, so taps and small jitters stay with the child.
                if (!beingDragged && canPull() && initialDownY - ev.getY() > touchSlop) {
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Returning true once dragging starts takes the rest of the gesture from the child, which
        // gets ACTION_CANCEL. The later events then come to onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                beingDragged = false;
                // Keep receiving the gesture only if it may become a pull.
                return canPull();
            case MotionEvent.ACTION_MOVE: {
                float pulled = initialDownY - ev.getY();
                if (!beingDragged && canPull() && pulled > touchSlop) {
                    beingDragged = true;
                }
                if (beingDragged) {
                    View target = getTarget();
                    if (target != null) {
                        // Math.max clamps the offset to zero when the finger has gone back below
                        // where it started, so the list is never moved down.
                        target.setTranslationY(-Math.max(0, pulled) * DRAG_RATE);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Only a released pull counts; ACTION_CANCEL still resets the child but never
                // refreshes. The threshold is checked against the scaled distance, which is how
                // far the list was actually moved.
                boolean trigger = beingDragged && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (initialDownY - ev.getY()) * DRAG_RATE > triggerDistance;
                beingDragged = false;
                View target = getTarget();
                if (target != null) {
                    // The child snaps straight back to its place with no animation, whether or not
                    // a refresh starts.
                    target.setTranslationY(0);
                }
                if (trigger) {
                    // Refreshing is set before the listener runs, so the spinner is showing and
                    // canPull refuses new pulls while the refresh goes on.
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                return true;
            }
        }
        // Other actions, such as a second pointer going down, fall through to FrameLayout's
        // default handling.
        return super.onTouchEvent(ev);
    }
}
