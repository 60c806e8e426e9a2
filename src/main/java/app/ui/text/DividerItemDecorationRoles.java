package app.ui.text;
/*
 * Roles of DividerItemDecoration that nothing in the program constructs or calls, moved aside
 * verbatim; left out of the build (README). The span-source branch reads the item list of an
 * older catalog screen (CatalogFragment's adapter and catalog, which the program's CatalogFragment
 * does not have) through a DispatchingCallback that no code creates for it: every caller of
 * DividerItemDecoration passes a null source. DividerItemDecoration keeps the plain divider.
 */

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DispatchingCallback;

import com.galmefen.dictionary_manager.CatalogFragment;
import com.galmefen.dictionary_manager.DictionaryItem;

public final class DividerItemDecorationRoles {
    public DividerItemDecoration.SpanSource spanSource;

    public final void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View childView = parent.getChildAt(i);
            int itemPosition =  ((RecyclerView.LayoutParams) childView.getLayoutParams()).getViewLayoutPosition();
            if (itemPosition < state.getItemCount()) {
                if (this.spanSource != null) {
                    boolean paint;
                    // Assumes the source is a DispatchingCallback whose target is a
                    // CatalogFragment; anything else throws ClassCastException.
                    DictionaryItem[] placeholders = ((CatalogFragment) ((DispatchingCallback) this.spanSource).target).adapter.catalog.getItems();
                    // divide only where the item kind changes
                    paint = itemPosition < placeholders.length - 1 && !placeholders[itemPosition].getClass().equals(placeholders[itemPosition + 1].getClass());
                    // The bounds check comes before the itemPosition + 1 access, so the last
                    // catalog item never gets a line.
                    if (!paint) {
                        continue;
                    }
                }
            }
        }
    }
}
