/*
 * Passes touches that land outside a dialog's content on to the dialog itself. The constructor
 * stores the rect's left and top offsets and the scaled window touch slop. onTouch builds the
 * content bounds shifted by those offsets and lets touches inside pass through. Touches outside
 * are copied, relabelled and sent to Dialog.onTouchEvent.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final int left;
    public final Dialog dialog;
    public final int top;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View content = v.findViewById(android.R.id.content);
        // For example, content left 20 plus rect left 10 gives a bounds left of 30, so a touch at
        // x 25 counts as outside.
        int contentLeft = content.getLeft() + this.left;
        int contentTop = content.getTop() + this.top;
        RectF rect = new RectF(
                contentLeft,
                contentTop,
                (content.getWidth() + contentLeft),
                (content.getHeight() + contentTop));
        if (rect.contains(event.getX(), event.getY())) {
            // Returning false leaves a touch inside the content to normal handling.
            return false;
        }
        // Only the copy is altered, so the original event is left unchanged.
        final MotionEvent copy = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            copy.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // before API 28, send a down event just outside the touch slop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            copy.setAction(MotionEvent.ACTION_DOWN);
            // On these versions any action becomes DOWN, replacing the OUTSIDE set above, and the
            // point moves one pixel past the slop. For example, slop 16 gives (-17, -17), which is
            // beyond the slop margin the dialog's bounds check allows.
            copy.setLocation(-(this.touchSlop + 1),
                    -(this.touchSlop + 1));
        }
        v.performClick();
        return this.dialog.onTouchEvent(copy);
    }
}
