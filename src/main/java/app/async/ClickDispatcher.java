package app.async;

import android.text.TextUtils;
import android.view.View;

import com.galmefen.article_manager.ShareActivityOald;
import com.galmefen.dictionary_manager.DictionaryFilesAdapter;
import com.galmefen.favorites_manager.FavoritesAdapter;
import com.galmefen.favorites_manager.FavoritesView;

import app.dictionary.ui.ArticleListAdapter;
import app.dictionary.ui.BaseDictionaryFragment;
import app.dictionary.ui.FlexEntryAdapter;
import componentui.ComponentListView;
import com.galmefen.dictionary_manager.DictionaryEntry;
import app.ui.DispatchingCallback;

/**
 * kind selects the branch, and target must match that branch's cast. Any kind above 4 uses the
 * new-directory branch.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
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
            case 1:
            {
                ArticleListAdapter.ArticleViewHolder holder = (ArticleListAdapter.ArticleViewHolder) this.target;
                BaseDictionaryFragment.Callbacks listener = holder.adapter.callback;

                DictionaryEntry component = holder.article;

                androidx.fragment.app.FragmentActivity activity =
                        ((FlexEntryAdapter.FlexEntryViewHolder) ((DispatchingCallback) listener).target).adapter.fragment;
                // If the row's activity is null, no dialog is shown.
                if (activity != null) {
                    ComponentDialogFragment.show(activity.getSupportFragmentManager(), component);
                }
                return;
            }
            case 2:
            {
                ComponentListView.Row row = (ComponentListView.Row) this.target;

                row.this$0$.selectionListener.onItemSelected(row.item);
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
            case 4:
            {
                FavoritesAdapter.ItemHolder holder = (FavoritesAdapter.ItemHolder) this.target;

                FavoritesAdapter adapter = holder.this$0$;
                FavoritesView.Callbacks callbacks = adapter.callbacks;
                // When no callbacks are set, the click does nothing.
                if (callbacks != null) {
                    callbacks.openItem(adapter.getItem(holder.b()));
                    break;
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
