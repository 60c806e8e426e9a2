package search;

import app.observable.SearchCollectionView;

import com.galmefen.article_manager.ArticleInfo;

import java.util.List;

/**
 * The rows of one dictionary word list as the search screen shows them, with the path of articles
 * opened into it (its metadata).
 */
public interface ArticleItemList extends SearchCollectionView<ArticleInfo, ArticleListState> {

    /**
     * Whether the list carries a phrase column, so its rows come grouped under their phrases.
     */
    boolean isPhraseSearch();

    /**
     * Opens or closes the nested rows under the row at position.
     */
    void toggleSublist(int position);

    /**
     * The articles opened into, outermost first; null before the list is opened.
     */
    List<ArticleListState.ArticleItem> getItems();

    ArticleInfo getParentItem(int position);

    /**
     * Goes back to path level i, dropping the opened articles from i on.
     */
    void updateFrom(int i);

    /**
     * Opens the article at row i, remembering the first visible row and its offset.
     */
    void onArticleChanged(int i, int firstVisible, int offset);
}
