package app.search2;

import app.observable.ObservableSource;
import app.observable.SearchCollectionView;

import com.galmefen.article_manager.ArticleInfo;

import java.util.List;

import search.ArticleItemList;
import search.ArticleListState;

/**
 * The search across all dictionaries as the search screen's word list shows it: the cache's
 * articles in one flat list, passing on the cache's changes. It keeps the cache (and so its
 * search) alive while the list is shown.
 */
public final class AllDictionariesList extends ObservableSource<ArticleInfo, ArticleListState> implements ArticleItemList,
        SearchCollectionView.ChangeListener, SearchCollectionView.SyncListener, SearchCollectionView.InvalidateListener {
    public final SearchCache cache;

    public AllDictionariesList(SearchCache cache) {
        this.cache = cache;
        cache.articleCache.addListener(this);
    }

    @Override
    public int getCount() {
        return cache.articleCache.getCount();
    }

    @Override
    public ArticleInfo getItem(int index) {
        return cache.articleCache.getItem(index);
    }

    @Override
    public int getPosition() {
        return cache.articleCache.getPosition();
    }

    @Override
    public void setPosition(int position) {
        cache.articleCache.setPosition(position);
    }

    @Override
    public boolean isReady() {
        return cache.articleCache.isReady();
    }

    @Override
    public int getCachedValue() {
        return cache.articleCache.getCachedValue();
    }

    @Override
    public ArticleListState getMetadata() {
        return null;
    }

    @Override
    public boolean isPhraseSearch() {
        return false;
    }

    @Override
    public void toggleSublist(int position) {
    }

    @Override
    public List<ArticleListState.ArticleItem> getItems() {
        return null;
    }

    @Override
    public ArticleInfo getParentItem(int position) {
        return null;
    }

    @Override
    public void updateFrom(int i) {
    }

    @Override
    public void onArticleChanged(int i, int firstVisible, int offset) {
    }
}
