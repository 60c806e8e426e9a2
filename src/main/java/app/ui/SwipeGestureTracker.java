/*
 * Turns horizontal touch moves into a clamped slide fraction for the tablet navigation UI. The
 * constructor installs a TouchDispatcher on the touch view, which forwards move events to
 * handleMotionEvent only while enabled is true. handleMotionEvent measures the swipe view's width
 * once, then maps the raw x position to a progress between 0.28 and 0.666 and pushes it to
 * setSlideOffset.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.galmefen.navigation_manager.NavigationUiOald10Tablet;

import java.lang.ref.WeakReference;

final public class SwipeGestureTracker {
    final public WeakReference<View> viewRef;
    final public float maxThreshold;
    final public float minThreshold;
    final public float openThreshold;
    final public NavigationUi navigationUi;
    public float progress;
    public int viewWidth;
    public float lastX;
    public boolean enabled;

    public SwipeGestureTracker(NavigationUi navigationUi, View touchView, View swipeView, float initialProgress) {
        // A value of -1 marks the width and the last x as not yet known; enabled starts false, so
        // touches are ignored until it is set.
        this.viewWidth = -1;
        this.lastX = -1.0F;
        this.enabled = false;
        this.navigationUi = navigationUi;
        touchView.setOnTouchListener(new TouchDispatcher(0, this));
        this.viewRef = new WeakReference(swipeView);
        this.maxThreshold = 0.4F;
        this.progress = initialProgress;
        this.minThreshold = 0.28F;
        this.openThreshold = 0.666F;
    }

    public void handleMotionEvent(MotionEvent event) {
        float x;
        if (this.viewWidth > 0) {
            x = event.getRawX();
            // Moves of one pixel or less from the last handled x are dropped.
            if (this.lastX < 0.0F || Math.abs(this.lastX - x) > 1.0F) {
                this.lastX = x;
                // For example, with a width of 1000 px, rawX 200 gives 0.2, which is clamped up to
                // 0.28; rawX 500 gives 0.5; rawX 800 gives 0.8, which is clamped down to 0.666.
                float xHit = x / (float) this.viewWidth;
                if (xHit == this.progress)
                    return;
                if (xHit < this.minThreshold) {
                    this.progress = this.minThreshold;
                } else if (xHit > this.openThreshold) {
                    this.progress = this.openThreshold;
                } else {
                    this.progress = xHit;
                }

                NavigationUiOald10Tablet tablet = (NavigationUiOald10Tablet) this.navigationUi;
                float offset = this.progress;
                tablet.setSlideOffset(offset);
            }
        } else if (this.viewRef.get() != null) {
            // The width is measured on the first event that finds the view laid out
            this.viewWidth = this.viewRef.get().getWidth();
            // The reference is cleared before recursing, so the recursive call cannot reach this
            // branch again. A width of 0 keeps the reference for a later event.
            if (this.viewWidth > 0) {
                this.viewRef.clear();
                this.handleMotionEvent(event);
            }
        }
    }
}
