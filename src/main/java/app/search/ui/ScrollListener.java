/*
 * Hides the soft keyboard through the owning SearchFragment when the user starts dragging the
 * list.
 */
package app.search.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollListener extends RecyclerView.OnScrollListener  {


    @NonNull
    public final SearchFragment controller;

    public ScrollListener(@NonNull SearchFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the idle and settling states leave the
        // keyboard alone.
        if (newState == 1) {
            controller.hideKeyboard(recyclerView);
        }
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    }
}
