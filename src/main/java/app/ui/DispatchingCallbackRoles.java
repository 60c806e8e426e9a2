/*
 * Dispatches on switching_field. Value 22 refreshes a favourites list fragment's adapter when a
 * directory node arrives, value 23 asks a favourites presenter to refresh, and any other value
 * does nothing. In case 22 the node only decides whether to refresh; the adapter's data comes from
 * the fragment's directory source.
 */
package app.ui;
/*
 * Roles of DispatchingCallback that nothing in the program constructs or calls, moved aside
 * verbatim; left out of the build (README). Kinds 22 and 23 drive an older favourites screen
 * (FavoritesListFragment, FavoritesDirectoryBase, FavoritesPresenter) that stands nowhere in the
 * program; DispatchingCallback keeps the kinds the app constructs.
 */

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.favorites_manager.FavoritesAdapter;
import com.galmefen.favorites_manager.FavoritesDirectoryBase;
import com.galmefen.favorites_manager.FavoritesListFragment;
import com.galmefen.favorites_manager.FavoritesPresenter;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

public final class DispatchingCallbackRoles {
    public final int switching_field;
    public final Object target;

    public DispatchingCallbackRoles(int switching_field, Object target) {
        this.switching_field = switching_field;
        this.target = target;
    }

    public final void accept(Object obj) {
            switch (this.switching_field) {
                case 22:
                    DirectoryNode directoryNode = (DirectoryNode) obj;
                    FavoritesListFragment favoritesListFragment = (FavoritesListFragment) this.target;
                    // A null node only null-checks the fragment through getClass(); a missing
                    // adapter or directory source ends the case with no change.
                    if (directoryNode != null) {
                        FavoritesAdapter favoritesAdapter = favoritesListFragment.adapter;
                        if (favoritesAdapter != null) {
                            FavoritesDirectoryBase directorySource = favoritesListFragment.directorySource;
                            if (directorySource != null) {
                                DirectoryNode<ArticleInfo> directory = directorySource.getDirectory();
                                float fontScale = favoritesListFragment.directorySource.getFontScale();
                                // Directory and font scale are both set before
                                // notifyDataSetChanged, so the rebinding rows see the new values
                                // together.
                                favoritesAdapter.directory = directory;
                                favoritesAdapter.fontScale = fontScale;
                                favoritesAdapter.notifyDataSetChanged();
                                // The saved list state is applied once and then cleared, so later
                                // refreshes keep the current scroll position; while the layout
                                // manager is absent, the state is kept for a later pass.
                                if (favoritesListFragment.savedListState != null && favoritesListFragment.recyclerView.getLayoutManager() != null) {
                                    favoritesListFragment.recyclerView.getLayoutManager().onRestoreInstanceState(favoritesListFragment.savedListState);
                                    favoritesListFragment.savedListState = null;
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    favoritesListFragment.getClass();
                    return;
                case 23:
                    ((FavoritesPresenter) this.target).refresh();
                    return;
            }
    }
}
