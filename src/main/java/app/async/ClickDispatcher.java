/*
 * Sends list-row clicks to the action for that row: opening the component dialog from an article
 * row, passing a flex row's entry to setStorageVolume, or opening a favorite. Each instance holds
 * a kind chosen at construction and the view holder the click belongs to. onClick switches on kind
 * and casts target to match.
 */
package app.async;

import android.view.View;

import com.galmefen.favorites_manager.FavoritesAdapter;

import app.dictionary.ui.ArticleListAdapter;
import app.dictionary.ui.BaseDictionaryFragment;
import app.dictionary.ui.FlexEntryAdapter;
import com.galmefen.favorites_manager.BaseFavoritesAdapter;
import com.galmefen.dictionary_manager.DictionaryEntry;
import app.ui.DispatchingCallback;

/**
 * kind selects the branch, and target must match that branch's cast. The rows R8 merged here
 * that nothing constructs are in ClickDispatcherRoles.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Only kinds 1, 2 and 4 have branches; with any other kind the switch has no match and onClick
     * does nothing.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
            {
                ArticleListAdapter.ArticleViewHolder holder = (ArticleListAdapter.ArticleViewHolder) this.target;
                BaseDictionaryFragment.Callbacks listener = holder.adapter.callback;

                DictionaryEntry component = holder.article;

                // The activity is reached through a chain of casts. The adapter's callback must be
                // a DispatchingCallback whose target is a FlexEntryViewHolder, or a
                // ClassCastException is thrown.
                androidx.fragment.app.FragmentActivity activity =
                        ((FlexEntryAdapter.FlexEntryViewHolder) ((DispatchingCallback) listener).target).adapter.fragment;
                // With no activity on that adapter, the click is dropped without a dialog.
                if (activity != null) {
                    ComponentDialogFragment.show(activity.getSupportFragmentManager(), component);
                }
                return;
            }
            case 2:
            {
                FlexEntryAdapter.FlexEntryViewHolder row = (FlexEntryAdapter.FlexEntryViewHolder) this.target;

                row.adapter.dictionaryManager.setStorageVolume(row.entry);
                break;
            }
            case 4:
            {
                FavoritesAdapter.ArticleViewHolder holder = (FavoritesAdapter.ArticleViewHolder) this.target;

                // The binding adapter must be a FavoritesAdapter. Its adapter position is mapped
                // through getArticlePosition to an index into node's items before that item is
                // opened.
                FavoritesAdapter adapter = (FavoritesAdapter) holder.getBindingAdapter();
                BaseFavoritesAdapter.FavoritesAdapterListener callbacks = adapter.listener;
                // Without a listener the click is ignored.
                if (callbacks != null) {
                    callbacks.openItem(adapter.node.getItems().get(adapter.getArticlePosition(holder.getBindingAdapterPosition())));
                    break;
                }
                break;
            }
        }
    }
}
