package app.ui.navigation;
/*
 * Roles of ClickActionListener that nothing in the program constructs or calls, moved aside
 * verbatim; left out of the build (README). Type 0 is the dictionary row of the older drawer
 * (NavigationExpandableAdapter, whose only subclass drawer.DrawerNavigationAdapter stands nowhere;
 * the drawer the program builds is navigation_manager.NavigationAdapter2), and type 4 a favourites
 * footer row that the current favourites adapter does not have. ClickActionListener keeps the
 * types the app constructs.
 */

import actions.DispatchAction;
import app.ui.DictionaryAction;

import android.view.View;
import android.view.ViewParent;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galmefen.article_manager.ArticleSearchPresenter;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryItem;
import com.galmefen.favorites_manager.BaseFavoritesAdapter;

public final class ClickActionListenerRoles implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickActionListenerRoles(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DictionaryListAdapter.DictionaryViewHolder dictionaryViewHolder = (DictionaryListAdapter.DictionaryViewHolder) this.target;
                DictionaryAction dictionaryAction = dictionaryViewHolder.item;
                // The row holder's group must already hold a NavigationExpandableAdapter, or this
                // cast fails.
                NavigationExpandableAdapter navigationExpandableAdapter = (NavigationExpandableAdapter) dictionaryViewHolder.group;
                DictionaryItem dictionaryItem = dictionaryAction.dictionary;
                Dictionary.DictionaryId dictionaryId = null;
                // A row without a dictionary or without an id dispatches nothing, but the drawer
                // code below still runs.
                if ((dictionaryItem != null ? dictionaryItem.id : null) != null) {
                    if (dictionaryItem != null) {
                        dictionaryId = dictionaryItem.id;
                    }
                    ArticleSearchPresenter articleSearchPresenter = (ArticleSearchPresenter) navigationExpandableAdapter.articleManager;
                    articleSearchPresenter.runWithStateNotify(new DispatchAction(2, articleSearchPresenter, dictionaryId));
                }
                // The anchor is held weakly. Once it is cleared, the click changes the dictionary
                // only.
                View view2 = (View) navigationExpandableAdapter.anchorView.get();
                if (view2 != null) {
                    // close the drawer that hosts the list, if any
                    for (ViewParent parent = view2.getParent(); parent != null; parent = parent.getParent()) {
                        // Only the nearest enclosing DrawerLayout is considered. The walk stops
                        // there whatever o() returns.
                        if (parent instanceof DrawerLayout) {
                            DrawerLayout drawerLayout = (DrawerLayout) parent;
                            if (drawerLayout.isDrawerOpen(android.view.Gravity.START)) {
                                drawerLayout.closeDrawers();
                                return;
                            }
                            return;
                        }
                    }
                    return;
                }
                return;
            case 4:
                BaseFavoritesAdapter.FavoritesAdapterListener favoritesAdapterListener = ((BaseFavoritesAdapter.FooterViewHolder) this.target).adapter.listener;
                if (favoritesAdapterListener != null) {
                    favoritesAdapterListener.onFooterClick();
                    return;
                }
                return;
        }
    }
}
