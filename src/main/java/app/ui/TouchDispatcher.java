package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.galmefen.navigation_manager.NavigationUiOald10Tablet;

/**
 * Touch listener switched on kind. Kind 0 drives the tablet swipe; any other kind leaves the
 * touch unconsumed.
 */
final public class TouchDispatcher implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0:
            {
                SwipeGestureTracker tracker = (SwipeGestureTracker) target;
                // Multi-touch and events arriving before the tracker is enabled are ignored and
                // not consumed.
                if (tracker.enabled && event.getPointerCount() == 1) {
                    int action = event.getAction();
                    NavigationUi ui = tracker.navigationUi;
                    // Precondition: the tracker's UI must be a NavigationUiOald10Tablet, or this
                    // cast throws.
                    NavigationUiOald10Tablet tablet = (NavigationUiOald10Tablet) ui;
                    // Only a move consumes the event
                    switch (action & 255) {
                        case 0:
                            tablet.anchorView.setEnabled(false);
                            tablet.overlayView.setPressed(true);
                            break;
                        case 1:
                        case 3:
                            float offset = tracker.progress;
                            // The offset is saved only when the touch ends, not on every move.
                            tablet.controller.saveSlideOffset(offset);
                            tablet.anchorView.setEnabled(true);
                            tablet.overlayView.setPressed(false);
                            break;
                        case 2:
                            tracker.handleMotionEvent(event);
                            return true;
                    }
                }
                return false;
            }
        }
        return false;
    }
}
