package app.async;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Offsets each recycler item by its adapter position so the items form a staircase: the left
 * indent grows by 32dp per position, and every item after the first is moved up 10dp.
 */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int i;
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder == null) {
            i = -1;
        } else {
            i = holder.getAbsoluteAdapterPosition();
        }
        // A missing holder or no adapter position is treated as position 0, which gets no offset.
        if (i == -1) {
            i = 0;
        }
        // Indent by 32dp per position and overlap following items by 10dp
        rect.set((int) TypedValue.applyDimension(1, 32.0f, view.getResources().getDisplayMetrics()) * i, (i > 0 ? (int) TypedValue.applyDimension(1, -10.0f, view.getResources().getDisplayMetrics()) : 0), 0, 0);
    }
}
