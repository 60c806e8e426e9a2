/*
 * Backs the dictionary search screen: it keeps the query, search type, open article, scroll
 * position and text scale, and turns queries into engine calls. Search and scroll requests go
 * through the factory, which is cast to ControllerRegistry; the engine is called with the
 * direction whose id matches getSelectedIndex. setLanguage picks the search type from the query
 * text, then setSearchType resets the open article and refreshes the selection view. Four listener
 * lists are filled by interface type, and the article listeners are refreshed when the text scale
 * changes. Title and snippet strings are built as spans for the result rows.
 */
package app.search.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.navigation.ArticleActions;
import screens.ScreenType;
import events.EventBus;
import app.hint.HintType;
import com.galmefen.dictionary_manager.DictionaryEntry;
import navigation.NavigationBridge;
import app.observable.SearchCollectionView;
import app.search.TestDictionaryProvider;
import search.ArticleItemList;
import com.galmefen.engine.nativewrapper.ListType;
import search.ScrollResult;
import search.SearchOptions;
import com.galmefen.native_engine.SearchType;
import settings.SettingsAccessException;
import settings.SettingWriteException;
import app.testmode.TestModeHolder;

import com.galmefen.article_manager.ArticleId;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.article_manager.ArticleRef;
import com.galmefen.article_manager.IndexRange;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.Dictionary.DictionaryId;
import com.galmefen.dictionary_manager.Dictionary.Direction;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.engine.ExternalBasesHolder;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.sound_manager.SoundStateNotifier;

import engine.DictionaryEngine;
import tasks.SoundTask;
import tasks.TaskRunner;

import dictionary.selection.DictionarySelectionListener;
import dictionary.selection.DictionarySelectionState;
import dictionary.selection.SelectionObserverBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class SearchPresenter implements SearchController {
    /**
     * Passed as the first argument to every engine search and scroll call.
     */
    public final String sessionId;
    /**
     * searchInternal, setLanguage, requestSpelling, searchAllDictionaries and getResultForWord
     * cast this to ControllerRegistry without a check, so they need that type; the other methods
     * test with instanceof first.
     */
    public final ControllerFactory searchManager;
    /**
     * Set by showArticle only for articles with hasImage, and cleared by clearResults and by any
     * change of search type.
     */
    public ArticleInfo currentArticle;
    public final ArticleActions articleController;
    public final NavigationBridge fragmentHelper;
    /**
     * Starts at the default text scale; getTextSize uses it only when no settings manager is
     * reachable.
     */
    public float fontScale;
    /**
     * When non-null it must be a DictionarySelectionListener, because updateSearchView casts it to
     * that type.
     */
    public final SelectionObserverBase highlightHolder;

    /**
     * addListener puts one listener object into every list whose interface it implements, so an
     * object can sit in several lists at once.
     */
    public final ArrayList<DictionaryChangeListener> historyListeners = new ArrayList<>();
    public final ArrayList<SearchActionListener> articleListeners = new ArrayList<>();
    public final ArrayList<SearchStateListener> scrollListeners = new ArrayList<>();
    public final ArrayList<DictionaryListListener> queryListeners = new ArrayList<>();

    /**
     * Last result from getResultForWord; isSupportedQuery checks prefixes against it and returns
     * false until one exists.
     */
    public ScrollResult scrollResult;
    /**
     * null means a plain search with no special type; setLanguage switches between null, full-text
     * and wildcard.
     */
    public SearchType searchType = null;
    public String query = "";
    public Context context;
    public final PublishSubject resultSubject = PublishSubject.create();
    /**
     * Stored and returned as given, with no check or copy.
     */
    public IntPair displayOptions = new IntPair(0, 0);
    /**
     * Holds the dictionary id that isLoading last saw, so that it can detect a switch of
     * dictionary.
     */
    public DictionaryId lastDictionaryId;
    public SearchCollectionView<ArticleItemList, Direction> searchResult;
    /**
     * Written by setFullTextEnabled and reported by isOpenKeyboardNeeded.
     */
    public boolean visible = true;
    /**
     * Written by setSpellCheck; when false, formatResultTitle adds no highlight spans.
     */
    public boolean highlightEnabled = true;
    /**
     * Set by resetSearch and cleared after every searchInternal or getResultForWord call;
     * isLoading reports it when the dictionary has not changed.
     */
    public boolean resultChanged;
    /**
     * Kept unchanged while a wildcard query is active, so the earlier mode comes back once the
     * wildcard is removed. For example, with this true, "ab*" selects wildcard and leaves it true,
     * and then "ab" selects the null type again.
     */
    public boolean simpleSearch;

    public SearchPresenter(String str, ControllerFactory controllerFactory, ArticleActions articleActions, NavigationBridge navigationBridge, SelectionObserverBase selectionObserverBase) {
        this.fontScale = ApplicationSettings.defaultTextScale;
        this.sessionId = str;
        this.searchManager = controllerFactory;
        this.articleController = articleActions;
        this.fragmentHelper = navigationBridge;
        this.highlightHolder = selectionObserverBase;
    }

    /**
     * The selection view is marked dirty only for full-text and wildcard searches. The old dirty
     * state is cleared before the new flag is set and the views are redrawn.
     */
    public void updateSearchView() {
        boolean z = SearchType.SEARCH_TYPE_FTS.equals(this.searchType) || SearchType.SEARCH_TYPE_WILD_CARD.equals(this.searchType);
        SelectionObserverBase selectionObserverBase = this.highlightHolder;
        if (selectionObserverBase != null) {
            DictionarySelectionState dictionarySelectionState = ((DictionarySelectionListener) selectionObserverBase).currentSelection.get();
            if (dictionarySelectionState != null) {
                dictionarySelectionState.clearDirty();
                dictionarySelectionState.dirty = z;
                dictionarySelectionState.refreshViews();
            }
        }
    }

    @Override // app.search.ui.SearchController
    public void searchFor(String str) {
        setLanguage(str);
    }

    @Override // app.search.ui.SearchController
    public final ArticleInfo getCurrentArticle() {
        return this.currentArticle;
    }

    @Override // app.search.ui.SearchController
    public final void clearResults() {
        this.currentArticle = null;
    }

    @Override // app.search.ui.SearchController
    public final void search(ScreenType navigationItem) {
        this.articleController.post(navigationItem);
    }

    @Override // app.search.ui.SearchController
    public final boolean isDidYouMeanShown() {
        return this.simpleSearch;
    }

    @Override // app.search.ui.SearchController
    public final void addListener(Listener listener) {
        if ((listener instanceof SearchActionListener) && !this.articleListeners.contains(listener)) {
            this.articleListeners.add((SearchActionListener) listener);
        }
        if ((listener instanceof SearchStateListener) && !this.scrollListeners.contains(listener)) {
            this.scrollListeners.add((SearchStateListener) listener);
        }
        if ((listener instanceof DictionaryChangeListener) && !this.historyListeners.contains(listener)) {
            this.historyListeners.add((DictionaryChangeListener) listener);
        }
        if ((listener instanceof DictionaryListListener) && !this.queryListeners.contains(listener)) {
            this.queryListeners.add((DictionaryListListener) listener);
        }
    }

    @Override // app.search.ui.SearchController
    public void setSearchType(SearchType searchType) {
        // Any change of type, including to or from null, drops the open article because it
        // belonged to the previous result set.
        if (searchType != this.searchType) {
            this.currentArticle = null;
        }
        // Wildcard searches leave simpleSearch alone; every other call records whether the new
        // type is null.
        if (!SearchType.SEARCH_TYPE_WILD_CARD.equals(searchType)) {
            this.simpleSearch = searchType == null;
        }
        this.searchType = searchType;
        updateSearchView();
    }

    /**
     * Finds the direction whose id equals the selected index. If none matches, for instance when
     * the index is -2 for all dictionaries, null is sent to the engine as the direction.
     */
    public final SearchCollectionView searchInternal(String str, SearchType searchType, Boolean bool) {
        SearchOptions searchOptions = SearchOptions.Alphabetical;
        int selectedIndex = getSelectedIndex();
        ControllerRegistry controllerFactory = (ControllerRegistry) this.searchManager;
        Collection<Direction> collectionB = controllerFactory.getDirections();
        Direction direction = null;
        if (collectionB != null) {
            Iterator<Direction> it = collectionB.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Direction next = it.next();
                if (next.getId() == selectedIndex) {
                    direction = next;
                    break;
                }
            }
        }
        // Results are always requested in alphabetical order; the flag is passed through from the
        // caller and is TRUE when the call comes from createSearch.
        this.searchResult = controllerFactory.searchEngine.search(this.sessionId, controllerFactory.dictionaryId, direction, str, null, searchType, searchOptions, bool);
        this.resultChanged = false;
        return this.searchResult;
    }

    @Override // app.search.ui.SearchController
    public final Observable<Boolean> observeLoading() {
        return this.articleController.getState();
    }

    @Override // app.search.ui.SearchController
    public final List<Dictionary> getDictionaries() {
        // Returns null when the factory is not a ControllerRegistry or when it has no download
        // controller.
        ArrayList arrayList = null;
        if (this.searchManager instanceof ControllerRegistry) {
            DownloadController downloadController = ((ControllerRegistry) this.searchManager).downloadController;
            if (downloadController != null) {
                arrayList = downloadController.getDictionaries();
            }
        }
        return arrayList;
    }

    @Override // app.search.ui.SearchController
    public final int getSelectedIndex() {
        int a;
        ControllerFactory controllerFactory = this.searchManager;
        if (controllerFactory instanceof ControllerRegistry) {
            if (((ControllerRegistry) controllerFactory).downloadController.isAllDictionariesSelected()) {
                a = -2;
            } else {
                DictionaryAndDirection dictionaryAndDirectionL = ((ControllerRegistry) this.searchManager).downloadController.getSelectedDictionary();
                if (dictionaryAndDirectionL != null) {
                    a = dictionaryAndDirectionL.getDirection().getId();
                } else {
                    a = -2;
                }
            }
            return a;
        }
        return -1;
    }

    @Override // app.search.ui.SearchController
    public final void showArticle(ArticleInfo articleInfo) {
        ArticleRef articleRef;
        if (articleInfo.hasImage) {
            this.currentArticle = articleInfo;
            if (this.searchType == null) {
                articleRef = new ArticleRef(ArticleId.A_Z_OF_DICTIONARY);
            } else {
                articleRef = null;
            }
            this.articleController.showArticleWithOptions(articleInfo, articleRef, this.context);
        }
    }

    @Override // app.search.ui.SearchController
    public void setLanguage(String str) {
        SearchType withSupportedTypes;
        if (str.contains("*") || str.contains("?")) {
            withSupportedTypes = SearchType.SEARCH_TYPE_WILD_CARD;
            setSearchType(withSupportedTypes);
        } else if (!SearchType.SEARCH_TYPE_DID_YOU_MEAN.equals(this.searchType)) {
            if (this.simpleSearch) {
                withSupportedTypes = null;
            } else {
                withSupportedTypes = SearchType.SEARCH_TYPE_FTS;
            }
            setSearchType(withSupportedTypes);
        }
        this.query = str;
        // The value read here has already been updated by setSearchType above, so the saved flag
        // matches the new mode.
        boolean z = this.simpleSearch;
        ControllerFactory controllerFactory = this.searchManager;
        // Each save has its own try block, so a failed first save does not stop the query from
        // being saved. Failures are only printed, and the in-memory state stays updated.
        try {
            ControllerRegistry controllerRegistry = (ControllerRegistry) controllerFactory;
            controllerRegistry.settingsManager.save("com.galmefen.search_manager.ParagonSearchManager.SAVE_IS_SCROLL_SELECTED", z, true);
        } catch (SettingsAccessException | SettingWriteException e) {
            e.printStackTrace();
        }
        try {
            ControllerRegistry controllerRegistry2 = (ControllerRegistry) this.searchManager;
            controllerRegistry2.settingsManager.save("com.galmefen.search_manager.ParagonSearchManager.SAVE_SEARCH_REQUEST", str, true);
        } catch (SettingsAccessException | SettingWriteException e2) {
            e2.printStackTrace();
        }
    }

    @Override // app.search.ui.SearchController
    public final boolean isSupportedQuery(String str) {
        ScrollResult scrollResult;
        if (str != null && (scrollResult = this.scrollResult) != null) {
            return scrollResult.startsWith(str);
        }
        return false;
    }

    @Override // app.search.ui.SearchController
    public final void removeListener(Listener listener) {
        if (listener instanceof SearchActionListener) {
            this.articleListeners.remove(listener);
        }
        if (listener instanceof SearchStateListener) {
            this.scrollListeners.remove(listener);
        }
        if (listener instanceof DictionaryChangeListener) {
            this.historyListeners.remove(listener);
        }
        if (listener instanceof DictionaryListListener) {
            this.queryListeners.remove(listener);
        }
    }

    @Override // app.search.ui.SearchController
    public final void setSpellCheck(boolean z) {
        this.highlightEnabled = z;
    }

    @Override // app.search.ui.SearchController
    public final boolean isOpenKeyboardNeeded() {
        return this.visible;
    }

    @Override // app.search.ui.SearchController
    public final void setFullTextEnabled(boolean z) {
        this.visible = z;
    }

    @Override // app.search.ui.SearchController
    public final void openArticle(ArticleInfo articleInfo) {
        ControllerFactory controllerFactory = this.searchManager;
        if (controllerFactory instanceof ControllerRegistry) {
            ControllerRegistry controllerRegistry = (ControllerRegistry) controllerFactory;
            SoundStateNotifier soundStateNotifier = controllerRegistry.soundNotifier;
            if (soundStateNotifier != null) {
                DictionarySoundManager dictionarySoundManager = (DictionarySoundManager) soundStateNotifier;
                if (dictionarySoundManager.hasSound(articleInfo)) {
                    DictionaryEngine engine = (DictionaryEngine) dictionarySoundManager.dictionaryHost;
                    NativeDictionary dictionary = ExternalBasesHolder.get(engine.getSoundBaseKey(articleInfo, null));
                    TaskRunner taskRunner = engine.taskRunner;
                    // The runner must already be initialised before the queue is created or a task
                    // is sent to it.
                    taskRunner.assertInitCalled();
                    // the worker is started lazily before the first task is queued
                    if (taskRunner.taskQueue == null) {
                        taskRunner.initTaskQueue();
                    }
                    taskRunner.emitNewTask(new SoundTask(dictionarySoundManager, articleInfo, dictionary, null, null, -1));
                }
            }
        }
    }

    @Override // app.search.ui.SearchController
    public final void setTextScale(float f) {
        if (this.fontScale != f) {
            this.fontScale = f;
            Iterator<SearchActionListener> it = this.articleListeners.iterator();
            while (it.hasNext()) {
                it.next().refresh();
            }
        }
    }

    public final float getTextScale() {
        return this.fontScale;
    }

    /**
     * The result rows' size in sp: the settings' text size, else the scale times the default size.
     */
    @Override // app.search.ui.SearchController
    public final float getTextSize() {
        SettingsManager settings = this.searchManager instanceof ControllerRegistry ? ((ControllerRegistry) this.searchManager).settingsManager : null;
        return settings != null ? settings.getSettings().getTextSize() : this.fontScale * ApplicationSettings.defaultFontSize;
    }

    @Override // app.search.ui.SearchController
    public final DictionaryId getDictionaryId() {
        DictionaryId dictionaryId;
        if (this.searchManager instanceof ControllerRegistry) {
            if (((ControllerRegistry) this.searchManager).downloadController.isAllDictionariesSelected()) {
                return null;
            }
            DictionaryAndDirection dictionaryAndDirection = ((ControllerRegistry) this.searchManager).downloadController.getSelectedDictionary();
            if (dictionaryAndDirection != null) {
                dictionaryId = dictionaryAndDirection.getDictionaryId();
            } else {
                dictionaryId = null;
            }
            return dictionaryId;
        }
        return null;
    }

    @Override // app.search.ui.SearchController
    public final IntPair getScrollPosition() {
        return this.displayOptions;
    }

    @Override // app.search.ui.SearchController
    public final void setScrollPosition(IntPair intPair) {
        this.displayOptions = intPair;
    }

    @Override // app.search.ui.SearchController
    public final boolean isLoading() {
        DictionaryId dictionaryId = getDictionaryId();
        boolean z = true;
        if (dictionaryId == null || dictionaryId.equals(this.lastDictionaryId)) {
            z = this.resultChanged;
        } else {
            this.lastDictionaryId = dictionaryId;
        }
        return z;
    }

    @Override // app.search.ui.SearchController
    public final SearchType getSearchType() {
        return this.searchType;
    }

    @Override // app.search.ui.SearchController
    public final void attachFragment(FragmentActivity fragmentActivity) {
        DownloadController downloadController = EventBus.getDownloadController();
        DictionaryAndDirection dictionaryAndDirectionL = downloadController.getSelectedDictionary();
        if (dictionaryAndDirectionL != null) {
            downloadController.openDictionary(fragmentActivity, dictionaryAndDirectionL.getDictionaryId());
        }
    }

    @Override // app.search.ui.SearchController
    public final String getQuery() {
        return this.query;
    }

    @Override // app.search.ui.SearchController
    public final void attach(Context context) {
        this.context = context;
    }

    @Override // app.search.ui.SearchController
    public final void resetSearch() {
        this.resultChanged = true;
    }

    @Override // app.search.ui.SearchController
    public final boolean hasResults() {
        DictionaryManager dictionaryManagerF = EventBus.getDownloadController().getDictionaryManager(null);
        if (dictionaryManagerF != null) {
            Iterator<Dictionary> it = getDictionaries().iterator();
            while (it.hasNext()) {
                Dictionary next = it.next();
                if (next.id.equals(getDictionaryId())) {
                    for (DictionaryEntry baseItem : next.components) {
                        if (!baseItem.demo && DictionaryEntry.EntryType.WORD_BASE.equals(baseItem.type)) {
                            return dictionaryManagerF.isDownloaded(baseItem);
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override // app.search.ui.SearchController
    public final boolean showSearch(HintType hintType, FragmentManager fragmentManager) {
        boolean z;
        NavigationBridge navigationBridge = this.fragmentHelper;
        if (navigationBridge != null) {
            z = navigationBridge.showHint(hintType, fragmentManager, null);
        } else {
            z = false;
        }
        return z;
    }

    @Override // app.search.ui.SearchController
    public final boolean requestSpelling(FragmentActivity fragmentActivity, String str) {
        ControllerRegistry controllerRegistry = (ControllerRegistry) this.searchManager;
        boolean z = false;
        // a hidden command typed into the search field opens the test mode screen
        if (controllerRegistry.testModeProvider != null && str.trim().equals("*#testmode#")) {
            try {
                TestDictionaryProvider testDictionaryProvider = (TestDictionaryProvider) controllerRegistry.testModeProvider;
                if (testDictionaryProvider.dictionaryClass == null) {
                    throw new UnsupportedOperationException();
                }
                // The provider is put into the static holder before the activity is started.
                TestModeHolder.provider = testDictionaryProvider;
                fragmentActivity.startActivity(new Intent(fragmentActivity, testDictionaryProvider.dictionaryClass));
                z = true;
            } catch (UnsupportedOperationException e) {
            }
        }
        return z;
    }

    @Override // app.search.ui.SearchController
    public SearchCollectionView createSearch(String str, SearchType searchType) {
        return searchInternal(str, searchType, Boolean.TRUE);
    }

    @Override // app.search.ui.SearchController
    public final SearchCollectionView searchAllDictionaries(String query) {
        // Hands the query straight to the registry; the type of search set here does not apply.
        return ((ControllerRegistry) this.searchManager).searchAllDictionaries(query);
    }

    @Override // app.search.ui.SearchController
    public final ScrollResult getResultForWord(String str) {
        ListType listType = ListType.Main;
        int selectedIndex = getSelectedIndex();
        ControllerRegistry controllerFactory = (ControllerRegistry) this.searchManager;
        Collection<Direction> collectionB = controllerFactory.getDirections();
        Direction direction = null;
        if (collectionB != null) {
            Iterator<Direction> it = collectionB.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Direction next = it.next();
                if (next.getId() == selectedIndex) {
                    direction = next;
                    break;
                }
            }
        }
        this.scrollResult = controllerFactory.searchEngine.scroll(this.sessionId, controllerFactory.dictionaryId, listType, direction, str, null, false);
        this.resultChanged = false;
        return this.scrollResult;
    }

    @Override // app.search.ui.SearchController
    public SpannableString formatResultTitle(ArticleInfo articleInfo, HighlightStyle highlightStyle) {
        SpannableString spannableString = new SpannableString(articleInfo.headword);
        if (this.highlightEnabled && highlightStyle != null) {
            for (IndexRange indexRange : articleInfo.links) {
                int i = indexRange.start;
                BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor(highlightStyle.color));
                int length = spannableString.length();
                int i2 = indexRange.end;
                // Ranges that run past the text or are empty are skipped. For example, with
                // "house" (length 5), 2..7 is dropped and 1..3 highlights "ou".
                if (length >= i2 && i < i2) {
                    spannableString.setSpan(backgroundColorSpan, i, i2, 33);
                }
            }
        }
        return spannableString;
    }

    @Override // app.search.ui.SearchController
    public SpannableString formatResultSnippet(ArticleInfo articleInfo, HighlightStyle highlightStyle) {
        String str = articleInfo.alternativeTitle;
        if (str == null) {
            str = articleInfo.headword;
        }
        String str2 = articleInfo.footer;
        String str3 = str2 != null ? str2 : "";
        SpannableString spannableString = new SpannableString(new StringBuilder().append(str != null ? str : "").append(str3));
        int length = 0;
        if (str != null) {
            length = str.length();
        }
        // With no footer the span range is empty, starting and ending at the title length.
        spannableString.setSpan(new SuperscriptSpan(), length, str3.length() + length, 33);
        spannableString.setSpan(new RelativeSizeSpan(0.7f), length, str3.length() + length, 33);
        return spannableString;
    }
}
