/*
 * Results screen that can open an article by itself once results arrive. Text changes and
 * dictionary switches raise awaitingResult. openSelectedArticle runs when the collection's child
 * changes or the screen attaches, and it consumes the flag to show the article at the reported
 * position. restoredFromBundle, set when the view is recreated from saved state, cancels that
 * first automatic open.
 */
package app.search.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.observable.SearchCollectionView;
import search.ArticleItemList;
import com.galmefen.native_engine.SearchType;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;

public class SearchResultFragment extends SearchFragment2 {

    public boolean awaitingResult;
    public boolean restoredFromBundle;



    public final void openSelectedArticle(int selected) {
        // After a restore, the pending open is dropped once, so a recreated view does not open an
        // article by itself.
        if (restoredFromBundle) {
            awaitingResult = false;
            restoredFromBundle = false;
        }
        if (awaitingResult) {
            ArticleInfo articleItem;
            // Cleared before the lookup, so each raised request opens at most one article.
            awaitingResult = false;
            articleItem = (ArticleInfo) resultsAdapter.getItem(selected);
            // An item with sound is replaced by the collection's parent item at the same position.
            if (articleItem != null && articleItem.hasSound) {
                SearchCollectionView collection = resultsAdapter.collection;
                if (collection != null) {
                    articleItem = ((ArticleItemList) collection).getParentItem(selected);
                }
            }
            if (articleItem != null) {
                // The article is shown only when saveListPosition accepts the position and item.
                if (this.saveListPosition(selected, articleItem)) {
                    this.controller.showArticle(articleItem);
                }
            }
        }
    }

    @Override
    public final void onArticleSelected(int selected, @NonNull ArticleInfo item) {
        if (this.saveListPosition(selected, item)) {
            if (SearchType.SEARCH_TYPE_DID_YOU_MEAN.equals(this.controller.getSearchType())) {
                this.searchField.setText(item.headword);
                this.controller.resetSearch();
            }
            this.awaitingResult = false;
            this.controller.showArticle(item);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.restoredFromBundle = savedInstanceState != null;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onChildChanged(SearchCollectionView root) {
        super.onChildChanged(root);
        this.openSelectedArticle(root.getPosition());
    }

    @Override
    public final void onAttach() {
        super.onAttach();
        // With no current article, the first result is shown directly. Otherwise any pending open
        // targets position 0.
        if (this.controller.getCurrentArticle() == null && this.resultsAdapter.getItem(0) != null) {
            this.controller.showArticle((ArticleInfo) this.resultsAdapter.getItem(0));
        } else {
            this.openSelectedArticle(0);
        }
    }

    @Override
    public final void onDictionaryChanged(Dictionary.DictionaryId id) {
        // A dictionary switch arms the automatic open, empties the results and scrolls back to row
        // 0, column 0 before the superclass handles the change.
        this.awaitingResult = true;
        this.controller.clearResults();
        SearchFragment.scrollToPosition(this.resultsRecycler, new IntPair(0, 0));
        if (!this.hasDictionary) {
            this.controller.setSearchType(null);
            this.clearButton = null;
        }
        super.onDictionaryChanged(id);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing arms the automatic open unless the view was recreated from saved state.
        if (!this.restoredFromBundle) {
            this.awaitingResult = true;
        }
        super.onTextChanged(s, start, before, count);
    }
}
