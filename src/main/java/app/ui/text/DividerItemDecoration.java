/*
 * Reserves space below RecyclerView items and draws a horizontal divider there, inset by the start
 * and end offsets. getItemOffsets and onDraw use the same position check and the paint's stroke
 * width.
 */
package app.ui.text;

import app.ui.DispatchingCallback;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line under every item that passes the position check.
 */
public final class DividerItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    public final boolean drawLastDivider = true;
    public final Paint paint;
    public final float startOffset;
    public final float endOffset;
    @Nullable
    public final SpanSource spanSource;

    public DividerItemDecoration(int color, float width, float startOffset, float endOffset, @Nullable DispatchingCallback source) {
        Paint paint2 = new Paint();
this.paint = paint2;
         paint2.setColor(color);
        this.paint.setStrokeWidth(width);
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.spanSource = source;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The gap height is the stroke width cut to an int, so 2.5 gives 2 pixels; a view whose
        // layout position is not below the item count gets no gap.
        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() < state.getItemCount()) {
            outRect.set(0, 0, 0, (int) this.paint.getStrokeWidth());
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public final void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Paint paint2 = this.paint;
        // The line's center moves down by half the stroke width, cut to an int, so a width of 3
        // draws at bottom plus 1.
        int offset = (int) (paint2.getStrokeWidth() / 2.0f);
        int childCount = parent.getChildCount();
        if (!this.drawLastDivider) {
            childCount--;
        }
        // Only attached child views are visited, so dividers are drawn for visible items alone.
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            int itemPosition =  ((RecyclerView.LayoutParams) childView.getLayoutParams()).getViewLayoutPosition();
            if (itemPosition < state.getItemCount()) {
                // The line runs at one height, from left plus startOffset to right minus
                // endOffset.
                c.drawLine(((float) childView.getLeft()) + this.startOffset, (float) (childView.getBottom() + offset), ((float) childView.getRight()) - this.endOffset, (float) (childView.getBottom() + offset), paint2);
            }
        }
    }

    public interface SpanSource {

    }
}
