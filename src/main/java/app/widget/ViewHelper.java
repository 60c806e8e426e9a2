package app.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the rows of a list in reverse order, so that where a row overlaps the next one (the
 * purchases list's ItemSpacingDecoration pulls each row 10dp over the one before it) the earlier
 * row stays on top.
 */
public final class ViewHelper implements RecyclerView.ChildDrawingOrderCallback {
    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        return childCount - 1 - i;
    }
}
