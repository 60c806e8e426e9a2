package app.async;
/*
 * Roles of ClickDispatcher that nothing in the program constructs or calls, moved aside
 * verbatim; left out of the build (README): a dictionary files row (kind 0), a drawer toggle on
 * ShareActivityOald, which has no drawer (kind 3), and a favourites new-folder row (kind 5 and the
 * default). ClickDispatcher keeps the rows the program constructs.
 */

import android.text.TextUtils;
import android.view.View;

import com.galmefen.article_manager.ShareActivityOald;
import com.galmefen.dictionary_manager.DictionaryFilesAdapter;
import com.galmefen.favorites_manager.FavoritesAdapter;

/**
 * kind selects the branch, and target must match that branch's cast. Any kind above 4 uses the
 * new-directory branch.
 */
public final class ClickDispatcherRoles implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcherRoles(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            {
                DictionaryFilesAdapter.ViewHolder holder = (DictionaryFilesAdapter.ViewHolder) this.target;

                DictionaryFilesAdapter adapter = holder.this$0;
                // The adapter's current selection is passed along with the clicked item.
                adapter.clickListener.onItemClick(holder.item, adapter.selection);
                break;
            }
            case 3:
            {
                ShareActivityOald shareActivityOald = (ShareActivityOald) this.target;

                if (shareActivityOald.drawerLayout.isDrawerOpen(android.view.Gravity.START)) {
                    shareActivityOald.drawerLayout.closeDrawers();
                } else {
                    shareActivityOald.drawerLayout.openDrawer(android.view.Gravity.START);
                }
                break;
            }
            default: {
                FavoritesAdapter.NewDirectoryHolder holder = (FavoritesAdapter.NewDirectoryHolder) this.target;
                FavoritesAdapter adapter = holder.this$0$;
                // An empty or null name creates nothing and leaves the input as typed. After a
                // create, the input is cleared and editing ends.
                if (!TextUtils.isEmpty(adapter.newDirectoryName)) {
                    adapter.callbacks.createDirectory(adapter.newDirectoryName);
                    holder.nameInput.setText("");
                    holder.setEditing(false);
                }
                break;
            }
        }
    }
}
