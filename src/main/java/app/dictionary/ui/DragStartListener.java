/*
 * Long-click listener that starts dragging an article row and hides that view while it is dragged.
 * It passes the row's entry and view together as the drag's local state. DropTargetListener reads
 * that pair and makes the view visible again when the drag ends.
 */
package app.dictionary.ui;

import android.util.Pair;
import android.view.View;

public final class DragStartListener implements View.OnLongClickListener {
    public final ArticleListAdapter.ArticleViewHolder holder;

    public DragStartListener(ArticleListAdapter.ArticleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        ArticleListAdapter.ArticleViewHolder holder = this.holder;
        holder.getClass();
        // ClipData is null, so the entry reaches drop targets only through the local state.
        view.startDrag(null, new View.DragShadowBuilder(view), new Pair(holder.article, view), 0);
        view.setVisibility(View.INVISIBLE);
        return true;
    }
}
