/*
 * Article list for the results of one query of a given search type. getNativeList, which open
 * calls, rebuilds the caches and list maps and finds the variant indices for the search-result
 * list. createItem builds rows from the deepest opened entry's main list, by word lookup for
 * collocation results without a translation, or otherwise through the generic search factory.
 */
package app.article.list;

import search.ArticleListState;
import com.galmefen.engine.nativewrapper.ListType;
import com.galmefen.native_engine.SearchType;

import android.util.SparseArray;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.engine.nativewrapper.ArticleItemFactory;
import com.galmefen.engine.nativewrapper.ListInfo;

import java.util.List;

public final class SearchArticleList extends AbstractArticleList {
    public final SearchType searchType;
    public final String query;
    /**
     * Two-int buffer passed to every createFromSearch call.
     */
    public final int[] searchPosition = new int[2];
    public final String[] normalValues = new String[ArticleItemFactory.NORMAL_VARIANTS.length];
    public final String[] auxValues = new String[ArticleItemFactory.AUX_VARIANTS.length];
    public int[] normalVariantIndices;
    public int[] auxVariantIndices;
    public SparseArray<int[]> normalIndexCache;
    public SparseArray<int[]> auxIndexCache;
    public SparseArray<String[]> normalValueCache;
    public SparseArray<String[]> auxValueCache;
    public SparseArray<ListInfo> mainLists;
    public SparseArray<ListInfo> auxiliaryLists;
    public SparseArray<ListInfo> searchResultLists;

    public SearchArticleList(String str, SearchType searchType) {
        this.query = str;
        this.searchType = searchType;
    }

    @Override
    public final ListInfo getNativeList() {
        // Each open starts with new, empty caches.
        normalIndexCache = new SparseArray<>();
        auxIndexCache = new SparseArray<>();
        normalValueCache = new SparseArray<>();
        auxValueCache = new SparseArray<>();
        mainLists = nativeDictionary.getLists(
                ListType.Main);
        auxiliaryLists = nativeDictionary.getLists(
                ListType.FullTextAuxiliary);
        searchResultLists = nativeDictionary.getLists(
                ListType.SearchResult);
        // The variant indices come from the SearchResult list with this id, while the returned
        // info comes from getListInfo.
        ListInfo listInfo = nativeDictionary.getLists(
                ListType.SearchResult).get(listId);
        if (listInfo != null) {
            normalVariantIndices = listInfo.getVariantIndices(ArticleItemFactory.NORMAL_VARIANTS);
            auxVariantIndices = listInfo.getVariantIndices(ArticleItemFactory.AUX_VARIANTS);
        } else {
            normalVariantIndices = null;
            auxVariantIndices = null;
        }
        return nativeDictionary.getListInfo(listId);
    }

    @Override
    public final ArticleInfo createItem(int i) {
        List<ArticleListState.ArticleItem> items = getItems();
        if (items != null && !items.isEmpty()) {
            // Inside an opened sublist: take the items from the last opened article's list.
            int lastArticleId = items.get(items.size() - 1).articleInfo.articleId;
            // The deepest opened entry must have a main list, or the row is null.
            ListInfo listInfo = mainLists.get(lastArticleId);
            if (listInfo != null) {
                int[] indices = listInfo.getVariantIndices(ArticleItemFactory.NORMAL_VARIANTS);
                return ArticleItemFactory.createNormal(
                        dictionaryId, nativeDictionary, lastArticleId, i,
                        indices, normalValues, null, null);
            }
            return null;
        }
        // For a collocation row without a translation, the local index is mapped to a word index
        // through the auxiliary variants, and a normal item is built for that word.
        if (!nativeDictionary.hasTranslation(listId, i)
                && SearchType.SEARCH_TYPE_COLLOCATIONS.equals(searchType)) {
            if (normalVariantIndices != null && auxVariantIndices != null) {
                int wordByLocalIndex = nativeDictionary.getWordByLocalIndex(
                        listId, i, auxVariantIndices, auxValues);
                return ArticleItemFactory.createNormal(
                        dictionaryId, nativeDictionary, listId,
                        wordByLocalIndex, normalIndexCache, normalValueCache, searchResultLists,
                        auxValues, query);
            }
            return null;
        }
        // Every other row goes to the generic search factory, which uses all the caches and list
        // maps.
        return ArticleItemFactory.createFromSearch(dictionaryId, nativeDictionary, listId, i,
                searchPosition, normalIndexCache, normalValueCache, auxIndexCache, auxValueCache,
                mainLists, auxiliaryLists, query);
    }
}
