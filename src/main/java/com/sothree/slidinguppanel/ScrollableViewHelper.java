package com.sothree.slidinguppanel;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * Helper class for determining the scroll amount of a scrollable view. It has built-in support
 * for ScrollView, ListView, RecyclerView and any of their subclasses.
 */
public class ScrollableViewHelper {

    /**
     * Computes vertical scroll offset of the scrollable view.
     *
     * @param scrollableView scrollable view
     * @param isBottomSheetVisible true for the distance scrolled from the top, false for the
     *                             distance left to the bottom
     * @return Vertical scroll offset of the scrollable view, or 0 for unsupported views
     */
    public int a(View scrollableView, boolean isBottomSheetVisible) {
        int offset = 0;
        // A null view yields 0.
        if (null == scrollableView)
            return 0;
        if (scrollableView instanceof ScrollView) {
            if (isBottomSheetVisible) {
                return scrollableView.getScrollY();
            }
            ScrollView view = (ScrollView) scrollableView;
            // Remaining distance below the viewport, e.g. child bottom 1000, height 400, scrollY
            // 250 gives 350; a child at index 0 is required.
            return view.getChildAt(0).getBottom() - (view.getHeight() + view.getScrollY());
        }
        if (scrollableView instanceof ListView) {
            ListView view = (ListView) scrollableView;
            if (view.getChildCount() > 0) {
                if (null == view.getAdapter())
                    return 0;
                if (isBottomSheetVisible) {
                    View child = view.getChildAt(0);
                    // Assumes all rows match the first visible one: position 3, height 100, top
                    // -20 gives 320.
                    return view.getFirstVisiblePosition() * child.getHeight() - child.getTop();
                }
                View child = view.getChildAt(view.getChildCount() - 1);
                // Rows after the last visible one times its height, plus how far that row extends
                // past the list bottom.
                return (view.getAdapter().getCount() - view.getLastVisiblePosition() - 1) * child.getHeight()
                        + child.getBottom() - view.getBottom();
            }
        }
        if (scrollableView instanceof RecyclerView) {
            RecyclerView view = (RecyclerView) scrollableView;
            if (view.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                if (null == view.getAdapter())
                    return 0;
                if (isBottomSheetVisible) {
                    View child = view.getChildAt(0);
                    return view.getChildLayoutPosition(child) * layoutManager.getDecoratedMeasuredHeight(child) - layoutManager.getDecoratedTop(child);
                }
                View child = view.getChildAt(view.getChildCount() - 1);
                offset = (view.getAdapter().getItemCount() - view.getChildLayoutPosition(child) - 1) * layoutManager.getDecoratedMeasuredHeight(child) + layoutManager.getDecoratedBottom(child)
                        - view.getBottom();
            }
        }
        // Stays 0 for unsupported views and for lists with no children.
        return offset;
    }
}
