/*
 * Presents a dictionary picker and a search result list for one article controller, and tells
 * listeners which parts of its visible state changed. Actions that change state go through
 * runWithStateNotify, which takes a snapshot of the derived state, runs the action and compares
 * afterwards. buildArticleList turns the search text and the selected dictionary direction into
 * results from WordReferenceProvider and swaps them into the manager's shared LimitedCollection,
 * sending range notifications for the difference. Dictionary list changes trigger
 * refreshDictionaries and then reloadList, and an insertion into the list opens the article at the
 * current entry if nothing is selected in it.
 */
package com.galmefen.article_manager;

import android.graphics.Bitmap;

import app.async.BackgroundTask;
import app.async.CoverProvider;
import async.LanguageCode;
import app.dictionary.list.DictionaryListAdapter;
import search.ArticleListState;
import app.news.DispatchTask;
import app.observable.LimitedCollection;
import app.observable.SearchCollectionView;
import search.WordReferenceProvider;
import app.ui.BackgroundTaskRunner;
import app.ui.TaskRunnable;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import pair.CheckState;
import pair.ObjectPair;
import pair.ViewState;
import ranges.TextRange;
import io.reactivex.disposables.CompositeDisposable;

public final class ArticleSearchPresenter implements ArticleController, ArticleStateObserver, SearchCollectionView.ChangeListener, SearchCollectionView.RefreshListener
{
    /**
     * Wraps itself in a BackgroundTask and runs it through runWithStateNotify, so its effects are
     * compared and reported like any other action.
     */
    public final class ArticleRefreshCallback implements OnStateChangedListener
    {
        public final ArticleSearchPresenter presenter = ArticleSearchPresenter.this;
        @Override
        public final void onStateChanged()
        {
            BackgroundTask task = new BackgroundTask(7, this);
            ArticleSearchPresenter.this.runWithStateNotify(task);
        }
    }

    /**
     * Refreshes the dictionaries before rebuilding the article list, because buildArticleList
     * reads the adapter selection that the refresh leaves behind.
     */
    public final class DictionaryListListener implements DownloadController.DownloadControllerListener
    {
        @Override
        public final void onDictionaryListChanged()
        {
            ArticleSearchPresenter articleScreen = ArticleSearchPresenter.this;
            articleScreen.refreshDictionaries();
            articleScreen.reloadList();
        }
    }

    /**
     * Query text. While it is null, buildArticleList leaves the shared list unchanged.
     */
    public String searchText;
    /**
     * True while runWithStateNotify runs its action. Nested calls see it, skip the snapshot and
     * the notifications, and leave both to the outermost call.
     */
    public boolean updating = false;
    /**
     * Raw list; runWithStateNotify casts each element to ArticleListener, and a listener receives
     * only the callbacks for the interfaces it implements.
     */
    public final ArrayList listeners = new ArrayList<>();
    /**
     * back, forward and share start as gone; runWithStateNotify compares them by reference before
     * and after an action.
     */
    public ViewState backState;
    public ViewState forwardState;
    public ViewState shareState;
    public final CompositeDisposable callbacks;
    public final ArticleManager2 controllerManager;
    public final DictionaryManager dictionarySource;
    public final DownloadController dictionaryManager;
    public final ArticleView controller;
    public final DictionaryListAdapter dictionaryAdapter;
    /**
     * Navigation mode read from the controller at construction. The selector counts as enabled
     * only when this equals ViewState.gone and at least one dictionary is listed.
     */
    public ViewState enabledState;
    public SearchCollectionView<SearchCollectionView<ArticleInfo, TextRange>, Boolean> articleList;

    /**
     * The controller is fetched, and built if new, before enabledState reads its nav mode.
     * buildArticleList runs last because it reads dictionaryAdapter, which must exist by then.
     */
    public ArticleSearchPresenter(ArticleManager articleManager, String str, DictionaryManager dictionaryManager, ParagonDictionaryManager downloadController)
    {
        ViewState gone = ViewState.gone;
        this.backState = gone;
        this.forwardState = gone;
        this.shareState = gone;
        this.callbacks = new CompositeDisposable();
        this.controllerManager = articleManager;
        this.dictionarySource = dictionaryManager;
        this.dictionaryManager = downloadController;
        this.controller = articleManager.getController(str);
        DictionaryListAdapter dictionaryListAdapter = new DictionaryListAdapter();
        dictionaryListAdapter.dictionaries = new ArrayList<>();
        this.dictionaryAdapter = dictionaryListAdapter;
        this.enabledState = this.controller.getNavMode();
        this.articleList = buildArticleList();
    }

    /**
     * Rebuilds through reloadList; the cached query key makes this cost nothing when the text and
     * dictionary selection are unchanged.
     */
    @Override
    public final void onRefresh() {
        this.reloadList();
    }

    // Snapshots the observable state, runs the action and notifies listeners about what changed.
    public final void runWithStateNotify(Runnable runnable) {
        // The presenter's monitor is held for the whole action and all notifications, so listener
        // callbacks run while the lock is held.
        synchronized (this) {
            ArticleImageKey oldState;
            ViewState oldBackState;
            ViewState oldSelectorState;
            ViewState oldShareState;
            ViewState oldForwardState;
            // Only the outermost call takes a snapshot; nested calls leave the old values null and
            // skip the comparison, so listeners hear once, after the whole outer action.
            if (!updating) {
                oldState = computeState();
                int size = dictionaryAdapter.dictionaries.size();
                oldSelectorState = ViewState.gone;
                // Selector state: enabled when at least one dictionary is listed and enabledState
                // equals gone, otherwise gone. Example: two dictionaries with enabledState gone
                // give enabled; no dictionaries give gone.
                if (size >= 1 && oldSelectorState.equals(enabledState)) {
                    oldSelectorState = ViewState.enabled;
                }
                oldBackState = backState;
                oldShareState = shareState;
                oldForwardState = forwardState;
            } else {
                oldState = null;
                oldBackState = null;
                oldSelectorState = null;
                oldShareState = null;
                oldForwardState = null;
            }
            boolean wasUpdating = updating;
            updating = true;
            runnable.run();
            // Restoring the saved value instead of writing false keeps the flag true for an
            // enclosing call.
            updating = wasUpdating;
            if (!wasUpdating) {
                // computeState runs again, and ArticleImageKey.equals decides whether
                // SecondaryStateListener fires. That second computeState also saves the dictionary
                // selection.
                if (!oldState.equals(computeState())) {
                    for (ArticleListener listener : (ArrayList<ArticleListener>) listeners) {
                        if (listener instanceof SecondaryStateListener) {
                            ((SecondaryStateListener) listener).onSecondaryStateChanged();
                        }
                    }
                }
                int size = dictionaryAdapter.dictionaries.size();
                ViewState gone = ViewState.gone;
                // Reference comparison is enough because both sides are the ViewState constants
                // gone or enabled.
                if (oldSelectorState != (size >= 1 && gone.equals(enabledState) ? ViewState.enabled : gone)) {
                    for (ArticleListener listener : (ArrayList<ArticleListener>) listeners) {
                        if (listener instanceof OptionsStateListener) {
                            ((OptionsStateListener) listener).onOptionsChanged();
                        }
                    }
                }
                // The back, share and forward states each fire their own interface: back fires
                // ContentChangeListener, share fires VisibilityListener and forward fires
                // PrimaryStateListener.
                if (oldBackState != backState) {
                    for (ArticleListener listener : (ArrayList<ArticleListener>) listeners) {
                        if (listener instanceof ContentChangeListener) {
                            ((ContentChangeListener) listener).onContentChanged();
                        }
                    }
                }
                if (oldShareState != shareState) {
                    for (ArticleListener listener : (ArrayList<ArticleListener>) listeners) {
                        if (listener instanceof VisibilityListener) {
                            ((VisibilityListener) listener).onVisibilityChanged();
                        }
                    }
                }
                if (oldForwardState != forwardState) {
                    for (ArticleListener listener : (ArrayList<ArticleListener>) listeners) {
                        if (listener instanceof PrimaryStateListener) {
                            ((PrimaryStateListener) listener).onPrimaryStateChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Prefers the saved selection's direction when that selection belongs to this dictionary, and
     * otherwise takes the dictionary's first direction. It returns null for a null dictionary or a
     * null directions collection. A non-null collection must not be empty, since next() on an
     * empty iterator throws NoSuchElementException.
     */
    public final Dictionary.Direction findDirection(Dictionary dictionary) {
        Dictionary.Direction direction = null;
        if (dictionary != null) {
            DictionaryAndDirection selected = this.dictionaryManager.getSelectedDictionaryAndDirection();
            if (selected != null && dictionary.id.equals(selected.getDictionaryId())) {
                direction = selected.getDirection();
            }
            Collection<Dictionary.Direction> collection = dictionary.directions;
            if (direction == null && collection != null) {
                direction = collection.iterator().next();
            }
        }
        return direction;
    }

    /**
     * Builds the comparison key for the adapter's selected dictionary: the cover bitmap, the from
     * and to language codes, and a swap state. Without a selection, a direction or a cover icon,
     * the key has a gone swap state and a null bitmap and null languages.
     */
    public final ArticleImageKey computeState() {
        CheckState uncheckable = CheckState.uncheckable;
        ObjectPair swapState = new ObjectPair(ViewState.gone, uncheckable);
        DictionaryListAdapter dictionaryListAdapter = this.dictionaryAdapter;
        int position = dictionaryListAdapter.getPosition();
        Bitmap bitmap = null;
        Dictionary item;
        if (position >= 0) {
            item = (Dictionary) dictionaryListAdapter.getItem(position);
        } else {
            item = null;
        }
        Dictionary.Direction direction;
        CoverProvider cover;
        LanguageCode languageFrom;
        LanguageCode languageTo;
        if (item != null && (direction = findDirection(item)) != null && (cover = direction.icon) != null) {
            bitmap = cover.getCoverBitmap();
            int fromCode = direction.getLanguageFrom();
            languageFrom = LanguageCode.English;
            // A language int that no LanguageCode matches falls back to English.
            for (LanguageCode code : LanguageCode.values()) {
                if (code.code == fromCode) {
                    languageFrom = code;
                    break;
                }
            }
            int toCode = direction.getLanguageTo();
            languageTo = LanguageCode.English;
            for (LanguageCode code : LanguageCode.values()) {
                if (code.code == toCode) {
                    languageTo = code;
                    break;
                }
            }
            // Example: equal from and to codes give a disabled swap state; different codes give an
            // enabled one.
            ViewState viewState = direction.getLanguageFrom() == direction.getLanguageTo() ? ViewState.disabled : ViewState.enabled;
            swapState = new ObjectPair(viewState, uncheckable);
            DictionaryAndDirection dictionaryAndDirection = new DictionaryAndDirection(item.id, direction);
            // Side effect: saves the chosen dictionary and direction in the DownloadController
            // each time computeState runs, including inside runWithStateNotify.
            this.dictionaryManager.selectDictionaryAndDirection(dictionaryAndDirection);
        } else {
            languageFrom = null;
            languageTo = null;
        }
        return new ArticleImageKey(swapState, bitmap, languageFrom, languageTo);
    }

    /**
     * Always returns the manager's shared LimitedCollection. It swaps a new result source in only
     * when WordReferenceProvider is set, the text, dictionary and direction are all non-null, and
     * the cache key differs from lastQuery.
     */
    public final LimitedCollection buildArticleList() {
        DictionaryListAdapter dictionaryListAdapter = this.dictionaryAdapter;
        int position = dictionaryListAdapter.getPosition();
        Dictionary item;
        if (position >= 0) {
            item = (Dictionary) dictionaryListAdapter.getItem(position);
        } else {
            item = null;
        }
        Dictionary.Direction direction = this.findDirection(item);
        List otherDirections = Collections.emptyList();
        if (item != null && direction != null) {
            // otherDirections is the dictionary's directions without the chosen one, and is passed
            // to the provider alongside it.
            ArrayList directions = new ArrayList<>(item.directions);
            otherDirections = directions;
            directions.remove(direction);
        }
        String text = this.searchText;
        ArticleManager articleManager = (ArticleManager) this.controllerManager;
        WordReferenceProvider wordReferenceProvider = articleManager.wordReferenceProvider;
        LimitedCollection limitedCollection = articleManager.articleListStore;
        if (wordReferenceProvider != null) {
            ArticleManager.LastQuery lastQuery = articleManager.lastQuery;
            boolean changed;
            if (text != null && item != null && direction != null) {
                // The list is rebuilt only when the query key differs from the last one.
                String cacheKey = text + item + direction + otherDirections;
                // Example: text "run" with the same dictionary and direction as last time yields
                // the same key and leaves the list as it is.
                boolean same = cacheKey.equals(lastQuery.query);
                if (!same) {
                    lastQuery.query = cacheKey;
                }
                changed = !same;
            } else {
                changed = false;
            }
            if (changed) {
                SearchCollectionView<SearchCollectionView<ArticleInfo, ArticleListState>, Boolean> wordReferenceInList =
                        articleManager.wordReferenceProvider.getWordReferenceInList(item.id, direction, text, otherDirections);
                // The new source starts at position 0. That is replaced by the old source's
                // position when the store is enabled and that position is not negative.
                wordReferenceInList.setPosition(0);
                SearchCollectionView previous = limitedCollection.delegate;
                int previousPosition = limitedCollection.getPosition();
                if (previous != wordReferenceInList) {
                    boolean wasEmptyHolder = previous instanceof LimitedCollection.EmptyHolder;
                    Integer savedPosition;
                    if (limitedCollection.enabled && limitedCollection.delegate.getPosition() >= 0) {
                        savedPosition = limitedCollection.delegate.getPosition();
                    } else {
                        savedPosition = null;
                    }
                    if (savedPosition != null) {
                        wordReferenceInList.setPosition(savedPosition);
                    }
                    // Diff by counts. With 10 old and 4 new items, items 4 to 9 (six of them) are
                    // reported removed, then items 0 to 3 are reported changed. With 4 old and 10
                    // new items, items 0 to 3 are reported changed, then items 4 to 9 (six of
                    // them) are reported inserted.
                    int oldCount = previous.getCount();
                    int newCount = wordReferenceInList.getCount();
                    int commonCount = Math.min(oldCount, newCount);
                    // The old source is detached before the swap, and the new one is attached only
                    // after all notifications, so none of its own events reach the store mid-swap.
                    previous.removeListener(limitedCollection);
                    // limit holds the common count while the removal and change notices go out,
                    // and is cleared before the insertion notice.
                    limitedCollection.limit = commonCount;
                    if (oldCount > newCount) {
                        limitedCollection.notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_REMOVED, newCount, oldCount - newCount);
                    }
                    limitedCollection.delegate = wordReferenceInList;
                    if (commonCount > 0) {
                        limitedCollection.notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_CHANGED, 0, commonCount);
                    }
                    limitedCollection.limit = null;
                    if (oldCount < newCount) {
                        limitedCollection.notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_INSERTED, oldCount, newCount - oldCount);
                    }
                    // Afterwards, a metadata difference sends invalidate, a position change sends
                    // refresh, and a switch between empty and non-empty sends notifyAttach.
                    if (!Objects.equals(previous.getMetadata(), wordReferenceInList.getMetadata())) {
                        limitedCollection.notifyInvalidate();
                    }
                    if (previousPosition != wordReferenceInList.getPosition()) {
                        limitedCollection.notifyRefresh();
                    }
                    if (previous.isEmpty() != wordReferenceInList.isEmpty()) {
                        limitedCollection.notifyAttach();
                    }
                    wordReferenceInList.addListener(limitedCollection);
                }
            }
        }
        return limitedCollection;
    }

    /**
     * Does nothing until the DownloadController reports everything initialized. Then it runs up to
     * three tasks, each wrapped in runWithStateNotify.
     */
    public final void refreshDictionaries() {
        DownloadController downloadController = this.dictionaryManager;
        if (!downloadController.isAllInitialized()) {
            return;
        }
        if (!downloadController.getAvailableDictionaries().isEmpty()) {
            this.runWithStateNotify(new BackgroundTaskRunner(9, this));
        }
        if (downloadController.isDictionariesInit()) {
            this.runWithStateNotify(new DispatchTask(3, this));
        }
        if (this.dictionarySource.getDictionaries().length > 0) {
            this.runWithStateNotify(new TaskRunnable(7, this));
        }
    }

    /**
     * Opens the item at the current position only when that position lies in 0 to count-1 and the
     * item is non-null.
     */
    public final void openSelectedItem(SearchCollectionView<ArticleInfo, TextRange> i) {
        int n = i.getPosition();
        if (n >= 0 && n < i.getCount()) {
            ArticleInfo data = i.getItem(n);
            if (data != null && data != null) {
                this.controller.openArticle(data);
            }
        }
    }

    /**
     * Replaces the adapter's list only when its contents differ, reporting the removal of all old
     * entries and then the insertion of all new ones. It then selects the saved dictionary if it
     * is still listed, and the first one otherwise. A null or empty array leaves the adapter and
     * its selection unchanged.
     */
    public final void updateDictionaryList() {
        Dictionary[] arrdictionary = this.dictionarySource.getDictionaries();
        DictionaryAndDirection dictionaryAndDirection = this.dictionaryManager.getSelectedDictionaryAndDirection();
        DictionaryListAdapter dictionaryListAdapter = this.dictionaryAdapter;
        if (arrdictionary != null && arrdictionary.length > 0) {
            List<Dictionary> final_List = Arrays.asList(arrdictionary);
            if (!dictionaryListAdapter.dictionaries.equals(final_List)) {
                dictionaryListAdapter.notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_REMOVED, 0, dictionaryListAdapter.dictionaries.size());
                dictionaryListAdapter.dictionaries = final_List;
                dictionaryListAdapter.notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_INSERTED, 0, final_List.size());
            }
            Dictionary.DictionaryId id = null;
            if (dictionaryAndDirection != null) {
                Iterator<Dictionary> iterator = dictionaryListAdapter.dictionaries.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().id.equals(dictionaryAndDirection.getDictionaryId())) {
                        id = dictionaryAndDirection.getDictionaryId();
                        break;
                    }
                }
            }
            // Example: when the saved id is not in [A, B], A is selected.
            dictionaryListAdapter.selectDictionary(id == null && !dictionaryListAdapter.dictionaries.isEmpty()
                    ? dictionaryListAdapter.dictionaries.get(0).id : id);
        }
    }

    /**
     * If the rebuilt list has no position, the presenter detaches while setting it to 0, so that
     * change is not reported back to it, and then reattaches as a listener.
     */
    public final void reloadList() {
        LimitedCollection list = this.buildArticleList();
        this.articleList = list;
        if (list.getPosition() < 0) {
            this.articleList.removeListener(this);
            this.articleList.setPosition(0);
            this.articleList.addListener(this);
        }
    }

    /**
     * On a non-empty insertion, takes the entry at the list's current position; if that entry has
     * nothing selected, it selects the entry's first item and opens it. The presenter removes
     * itself as a listener first, so it reacts to one insertion until it is added again.
     */
    @Override
    public final void onRangeChanged(SearchCollectionView.ChangeType changeType, int n, int n2) {
        if (SearchCollectionView.ChangeType.ITEM_RANGE_INSERTED.equals(changeType) && n2 > 0) {
            this.articleList.removeListener(this);
            int position = this.articleList.getPosition();
            SearchCollectionView<ArticleInfo, TextRange> item;
            if (position >= 0 && position < this.articleList.getCount()) {
                item = this.articleList.getItem(position);
            } else {
                item = null;
            }
            if (item != null && item.getPosition() < 0) {
                item.setPosition(0);
                this.openSelectedItem(item);
            }
        }
    }
}
