/*
 * Presents one level of a native dictionary list as an observable collection of ArticleInfo rows.
 * The inherited metadata (ArticleListState) holds the direction, the text provider, the phrase
 * flag and a stack of opened entries. open binds a NativeDictionary and list id, resets the native
 * list to its root and reports every row inserted; close resets the list and reports every row
 * removed. Subclasses supply getNativeList, which open calls once the dictionary and list id are
 * set, and createItem, which getItem calls per row. toggleSublist, updateFrom and onArticleChanged
 * move the native list between levels through resetListForItem, then turn the change in size into
 * range notifications so that itemCount always matches what observers were told.
 */
package app.article.list;

import search.ArticleItemList;
import search.ArticleListState;

import app.observable.Holder;
import app.observable.SearchCollectionView;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ListInfo;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.engine.nativewrapper.VariantType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import text.TextProvider;

public abstract class AbstractArticleList extends Holder<ArticleInfo, ArticleListState>
        implements ArticleItemList {
    /**
     * Path used with depth 0 to reset a native list to its root level.
     */
    public static final int[] EMPTY_PATH = new int[0];
    /**
     * Null means closed; isOpen, getCount and getItem all check this.
     */
    public NativeDictionary nativeDictionary = null;
    public int listId;
    public Dictionary.DictionaryId dictionaryId;
    /**
     * Size of the current level as last reported to observers; every mutation updates it around
     * its notifications.
     */
    public int itemCount;

    public abstract ArticleInfo createItem(int position);

    public abstract ListInfo getNativeList();

    public final boolean isOpen() {
        return nativeDictionary != null;
    }

    @Override
    public final boolean isPhraseSearch() {
        // metadata is null until the first open, so the flag is false before then.
        return metadata != null && metadata.hasPhrase;
    }

    @Override
    public final int getCount() {
        return isOpen() ? itemCount : 0;
    }

    @Override
    public final ArticleInfo getItem(int position) {
        // Closed lists and out-of-range positions yield null without calling createItem.
        return isOpen() && position >= 0 && position < itemCount
                ? createItem(position)
                : null;
    }

    /**
     * Indexes the stack of opened entries, not the visible rows. getArticleAt(-1) returns null,
     * which resetListForItem treats as the root level.
     */
    public final ArticleInfo getArticleAt(int position) {
        return getItems() != null && position >= 0 && position < getItems().size()
                ? getItems().get(position).articleInfo
                : null;
    }

    @Override
    public final void toggleSublist(int position) {
        ArticleInfo item = getItem(position);
        // Only rows with a non-null isFavorite can be toggled; other or out-of-range positions are
        // ignored.
        if (item == null || item.isFavorite == null) {
            return;
        }
        // The signed result is the change in row count: negative when rows collapse, positive when
        // they expand, zero when no size is known.
        int toggleSublistState = nativeDictionary.toggleSublistState(listId, position);
        // Example: 10 rows, toggle at 3 returns -2, so itemCount becomes 8, rows 4 and 5 are
        // reported removed, then row 3 changed.
        if (toggleSublistState < 0) {
            itemCount += toggleSublistState;
            notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_REMOVED, position + 1,
                    -toggleSublistState);
            notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_CHANGED, position, 1);
            return;
        }
        // Example: toggle at 3 returns +3, so row 3 is reported changed, itemCount grows by 3 and
        // rows 4 to 6 are reported inserted.
        if (toggleSublistState > 0) {
            notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_CHANGED, position, 1);
            itemCount += toggleSublistState;
            notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_INSERTED, position + 1,
                    toggleSublistState);
            return;
        }
        // No size change reported: reload the whole list.
        int i = itemCount;
        // Zeroing first means getCount already reads 0 while the removal is reported; the new size
        // is then read from the native list.
        itemCount = 0;
        notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_REMOVED, 0, i);
        itemCount = nativeDictionary.getListCurrentSize(listId);
        notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_INSERTED, 0,
                itemCount);
    }

    public final void open(Dictionary.DictionaryId dictionaryId, NativeDictionary nativeDictionary,
                     int i, Dictionary.Direction direction) {
        // Reopening reports the old rows removed before the new ones are inserted.
        if (isOpen()) {
            close();
        }
        this.dictionaryId = dictionaryId;
        this.nativeDictionary = nativeDictionary;
        this.listId = i;
        // Starts at the root level; the size is read only after the reset.
        nativeDictionary.resetList(this.listId, EMPTY_PATH, 0);
        this.itemCount = this.nativeDictionary.getListCurrentSize(this.listId);
        boolean z = false;
        // Subclasses also cache their variant indices here, which createItem later needs.
        ListInfo nativeList = getNativeList();
        TextProvider textProvider = TextProvider.EMPTY;
        if (nativeList != null) {
            // Takes the text provider at index 1 of the list info; without list info
            // TextProvider.EMPTY is kept.
            textProvider = (TextProvider) nativeList.textProviders.get(1);
            // The list supports phrase search when it carries a phrase variant.
            int[] phraseIndices = nativeList.getVariantIndices(new VariantType[]{VariantType.Phrase});
            // Only a non-negative index sets the phrase flag.
            if (phraseIndices[0] >= 0) {
                z = true;
            }
        }
        // Each open starts with an empty stack of opened entries.
        setMetadata(new ArticleListState(direction, textProvider, z, Collections.emptyList(),
                Collections.emptyList()));
        notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_INSERTED, 0, itemCount);
    }

    /**
     * Does nothing when already closed, and leaves metadata as it is.
     */
    public final void close() {
        if (isOpen()) {
            nativeDictionary.resetList(listId, EMPTY_PATH, 0);
            // The reference is dropped before the notification, so getCount returns 0 while the
            // removal is reported.
            nativeDictionary = null;
            int i = itemCount;
            itemCount = 0;
            notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_REMOVED, 0, i);
        }
    }

    @Override
    public final List<ArticleListState.ArticleItem> getItems() {
        return metadata != null ? metadata.items : null;
    }

    @Override
    public final ArticleInfo getParentItem(int i) {
        ArticleInfo item = getItem(i);
        // Only rows with hasSound, a non-null stack and a native list that could be reset to their
        // level are re-resolved; otherwise the row itself is returned.
        if (item != null && item.hasSound && getItems() != null
                && resetListForItem(item) >= 0) {
            // articleKey must parse as an int, or parseInt throws NumberFormatException.
            int[] pathFromGlobalIndex = nativeDictionary.getPathFromGlobalIndex(
                    item.articleId, Integer.parseInt(item.articleKey));
            // Takes row 0 of the level now current, through a recursive call, then resets that
            // row's list to the path minus its last element.
            item = getParentItem(0);
            nativeDictionary.resetList(item.articleId, pathFromGlobalIndex,
                    pathFromGlobalIndex.length - 1);
        }
        return item;
    }

    /**
     * Pops the stack back to depth i: resets the native list to entry i-1, or to the root when i
     * is 0, then reconciles the visible count with the new level.
     */
    @Override
    public final void updateFrom(int i) {
        ArticleInfo articleAt;
        int resetListForItem;
        ArticleListState.ArticleItem truncateTo = null;
        if (getItems() != null) {
            // An index at or past the stack size, or a negative index, changes nothing.
            if (getItems().size() <= i) {
                return;
            }
            if (i >= 0) {
                int i2 = itemCount;
                int resetListForItem2 = resetListForItem(getArticleAt(i - 1));
                if (resetListForItem2 >= 0) {
                    resetListForItem = nativeDictionary.getListCurrentSize(resetListForItem2);
                    // Example, growing: old count 5, new size 8, so the stack is truncated, rows 0
                    // to 4 are reported changed, itemCount becomes 8 and rows 5 to 7 are reported
                    // inserted.
                    if (resetListForItem >= i2) {
                        truncateTo = truncateTo(i);
                        if (i2 > 0) {
                            notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_CHANGED, 0, i2);
                        }
                        if (resetListForItem > i2) {
                            itemCount = resetListForItem;
                            notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_INSERTED, i2,
                                    resetListForItem - i2);
                        }
                    } else {
                        // Example, shrinking: old count 8, new size 3. The list is reset to the
                        // deepest entry, itemCount becomes 3, rows 3 to 7 are reported removed,
                        // then the list is reset to entry i-1 and rows 0 to 2 are reported
                        // changed.
                        articleAt = getArticleAt(getItems().size() - 1);
                        if (resetListForItem(articleAt) >= 0) {
                            itemCount = resetListForItem;
                            notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_REMOVED,
                                    resetListForItem, i2 - resetListForItem);
                            if (resetListForItem(getArticleAt(i - 1)) >= 0) {
                                truncateTo = truncateTo(i);
                                if (resetListForItem > 0) {
                                    notifyRange(
                                            SearchCollectionView.ChangeType.ITEM_RANGE_CHANGED, 0,
                                            resetListForItem);
                                }
                            }
                        }
                    }
                }
                if (truncateTo != null) {
                    // The popped entry's start is stored before notifying the parent.
                    cachedValue = truncateTo.start;
                    notifyChildChanged();
                    return;
                }
                // A failed reset closes the list, which reports all rows removed.
                close();
            }
        }
    }

    @Override
    public final void onArticleChanged(int i, int i2, int i3) {
        ArticleInfo item = getItem(i);
        if (item == null || !item.hasSound) {
            return;
        }
        if (getItems() != null) {
            int resetListForItem;
            int i4 = itemCount;
            int resetListForItem2 = resetListForItem(item);
            if (resetListForItem2 >= 0) {
                resetListForItem = nativeDictionary.getListCurrentSize(resetListForItem2);
                // Same reconciliation as updateFrom: if the sublist is at least as large, rows are
                // reported changed and any extra rows inserted, for example 4 to 6 gives rows 0 to
                // 3 changed and 4 to 5 inserted.
                if (resetListForItem >= i4) {
                    appendItem(item, i2, i3);
                    if (i4 > 0) {
                        notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_CHANGED, 0, i4);
                    }
                    if (resetListForItem > i4) {
                        itemCount = resetListForItem;
                        notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_INSERTED, i4,
                                resetListForItem - i4);
                    }
                    // After a push the cached value restarts at 0.
                    cachedValue = 0;
                    notifyChildChanged();
                    return;
                } else if (resetListForItem(getArticleAt(getItems().size() - 1)) >= 0) {
                    itemCount = resetListForItem;
                    notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_REMOVED,
                            resetListForItem, i4 - resetListForItem);
                    if (resetListForItem(item) >= 0) {
                        appendItem(item, i2, i3);
                        if (resetListForItem > 0) {
                            notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_CHANGED, 0,
                                    resetListForItem);
                        }
                        cachedValue = 0;
                        notifyChildChanged();
                        return;
                    }
                }
            }
            // Reached whenever a reset fails, and then closes the list.
            close();
        }
    }

    /**
     * Resets the native list to the level of the given article (or to the root when null).
     * Returns the id of the list that was reset, or -1 on failure.
     */
    public final int resetListForItem(ArticleInfo articleInfo) {
        if (articleInfo == null) {
            return this.nativeDictionary.resetList(this.listId, AbstractArticleList.EMPTY_PATH, 0)
                    ? this.listId
                    : -1;
        }
        int[] pathFromGlobalIndex = this.nativeDictionary.getPathFromGlobalIndex(
                articleInfo.articleId, Integer.parseInt(articleInfo.articleKey));
        // The full path length is used as the depth here, whereas getParentItem uses one less.
        return this.nativeDictionary.resetList(articleInfo.articleId, pathFromGlobalIndex,
                pathFromGlobalIndex.length)
                ? articleInfo.articleId
                : -1;
    }

    /**
     * Returns entry i and keeps entries 0 to i-1; i must be below the stack size or get throws.
     * The sublist is copied, so the new state does not hold a view of the old list.
     */
    public final ArticleListState.ArticleItem truncateTo(int i) {
        ArticleListState.ArticleItem articleItem = getItems().get(i);
        List subList = getItems().subList(0, i);
        List arrayList = new ArrayList(subList);
        Dictionary.Direction direction = metadata != null
                ? metadata.direction
                : null;
        TextProvider textProvider = metadata != null
                ? metadata.textProvider
                : TextProvider.EMPTY;
        boolean isPhraseSearch = isPhraseSearch();
        setMetadata(new ArticleListState(direction, textProvider, isPhraseSearch, arrayList,
                Collections.emptyList()));
        return articleItem;
    }

    public final void appendItem(ArticleInfo articleInfo, int i, int i2) {
        // Builds a new list one entry longer instead of changing the current one, then installs it
        // with the other state fields carried over.
        int size = this.getItems().size() + 1;
        List arrayList = new ArrayList(size);
        arrayList.addAll(this.getItems());
        arrayList.add(new ArticleListState.ArticleItem(articleInfo, i, i2));
        Dictionary.Direction direction = this.metadata != null
                ? this.metadata.direction
                : null;
        TextProvider textProvider = this.metadata != null
                ? this.metadata.textProvider
                : TextProvider.EMPTY;
        boolean isPhraseSearch = this.isPhraseSearch();
        this.setMetadata(new ArticleListState(direction, textProvider, isPhraseSearch, arrayList,
                Collections.emptyList()));
    }
}
