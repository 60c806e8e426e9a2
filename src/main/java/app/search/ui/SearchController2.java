/*
 * Specializes the search presenter with its own rules for the search type and simple-search flag,
 * titles that carry an italic subtitle, and a switch to collocation search for full-text queries
 * in a collocations dictionary. setSearchType and setLanguage both write searchType, so whichever
 * runs last decides the mode; a wildcard type set by setLanguage survives every setSearchType call
 * except did-you-mean until a query without * or ? is stored.
 */
package app.search.ui;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import app.navigation.ArticleActions;
import navigation.NavigationBridge;
import app.observable.SearchCollectionView;
import app.search.format.SnippetFormatter;
import com.galmefen.native_engine.SearchType;
import dictionary.selection.SelectionObserverBase;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;

import java.util.Iterator;
import java.util.List;

public final class SearchController2 extends SearchPresenter {
    @Override
    public void setSearchType(SearchType searchType) {
        // Did-you-mean only replaces the type and leaves simpleSearch alone. While the current
        // type is wildcard the argument is ignored and simpleSearch is forced true. Otherwise FTS
        // gives simpleSearch false and type FTS, and anything else, null included, gives
        // simpleSearch true and type null.
        if (SearchType.SEARCH_TYPE_DID_YOU_MEAN.equals(searchType)) {
            this.searchType = searchType;
        } else if (SearchType.SEARCH_TYPE_WILD_CARD.equals(this.searchType)) {
            this.simpleSearch = true;
        } else {
            this.simpleSearch = !SearchType.SEARCH_TYPE_FTS.equals(searchType);
            this.searchType = this.simpleSearch ? null : SearchType.SEARCH_TYPE_FTS;
        }
    }

    @Override
    public void updateSearchView() {
    }

    @Override
    public void setLanguage(String query) {
        // The query is stored and the type derived from it: "c?t" gives wildcard, while "cat"
        // gives FTS when simpleSearch is false and null when it is true.
        this.query = query;
        SearchType hint = null;
        if (null != query && (query.contains("*") || query.contains("?"))) {
            hint = SearchType.SEARCH_TYPE_WILD_CARD;
        } else if (!this.simpleSearch) {
            hint = SearchType.SEARCH_TYPE_FTS;
        }

        this.searchType = hint;
    }

    @Override
    public SpannableString formatResultTitle(ArticleInfo info, HighlightStyle fontProvider) {
        SpannableString title = super.formatResultTitle(info, fontProvider);
        // The subtitle is added only when there is no alternative title. For title "run" and
        // subtitle "verb" the result is "run verb" with the span over 4 to 8, so only the subtitle
        // is italic.
        if (TextUtils.isEmpty(info.alternativeTitle)) {
            String subTitle = info.subtitle;
            if (!TextUtils.isEmpty(subTitle)) {
                SpannableStringBuilder newSpan = new SpannableStringBuilder(title);
                newSpan.append(" ").append((CharSequence) subTitle);
                newSpan.setSpan(new StyleSpan(2), title.length() + 1, newSpan.length(), 33);
                title = new SpannableString(newSpan);
            }
        }

        return title;
    }

    @Override
    public SpannableString formatResultSnippet(ArticleInfo info, HighlightStyle fontProvider) {
        // The snippet comes entirely from SnippetFormatter; the superclass formatting is not used.
        return SnippetFormatter.formatSnippet(info, fontProvider);
    }

    @Override
    public SearchCollectionView createSearch(String query, SearchType searchMode) {
        // Full-text search in a collocations dictionary uses its own search type.
        if (SearchType.SEARCH_TYPE_FTS.equals(searchMode)) {
            // The first dictionary whose id matches getDictionaryId decides; a null list, a null
            // id or no match keeps plain full-text search.
            List<Dictionary> dics = getDictionaries();
            Dictionary.DictionaryId id = getDictionaryId();
            boolean isCollocation = false;
            if (dics != null && id != null) {
                Iterator<Dictionary> it = dics.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }

                    Dictionary item = it.next();
                    if (id.equals(item.id)) {
                        isCollocation = Dictionary.FtsType.Collocations.equals(item.ftsType);
                        break;
                    }
                }
            }

            searchMode = isCollocation ? SearchType.SEARCH_TYPE_COLLOCATIONS : searchMode;
        }

        // Modes other than full-text pass through unchanged.
        return searchInternal(query, searchMode, Boolean.TRUE);
    }

    public SearchController2(String sessionId, ControllerFactory factory, ArticleActions actions, NavigationBridge bridge, SelectionObserverBase selectionObserver) {
        super(sessionId, factory, actions, bridge, selectionObserver);
    }


}
