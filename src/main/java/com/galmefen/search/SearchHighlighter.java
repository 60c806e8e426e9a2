/*
 * Search presenter variant that starts in browse mode and picks the engine search type from the
 * query text and the chosen range. It renders each result as one styled line of title, language
 * and path.
 */
package com.galmefen.search;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

import com.galmefen.analytics.AnalyticsTracker;
import com.galmefen.article_manager.Article;
import com.galmefen.favorites_manager.FavoritesController;
import com.galmefen.history_manager.HistoryManager;
import com.galmefen.native_engine.SearchType;

public class SearchHighlighter extends DefaultSearchPresenter {
    SearchHighlighter(SearchFactory factory, HistoryManager historyManager, FavoritesController favoritesController, AnalyticsTracker tracker) {
        super(factory, historyManager, favoritesController, tracker);
        this.browseMode = true;
    }

    @Override
    int getHighlightColor() {
        return Color.parseColor("#FDDD7F");
    }

    @Override
    public SpannableString getHighlightedText(Article article) {
        StringBuilder sb = new StringBuilder();
        // The local title wins over the plain title; a null title, language or path adds empty
        // text, so the span offsets below stay inside the string.
        String title = article.getLocalTitle() == null ? article.getTitle() : article.getLocalTitle();
        String dictionary = article.getLanguage() != null ? article.getLanguage() : "";
        String path = article.getPath() != null ? article.getPath() : "";

        // Worked layout: title "cat", language "En" and path "A/B" give "catEn A/B ", with the
        // language at 3..5 and the path at 6..9.
        sb.append(title != null ? title : "").append(dictionary).append(" ").append(path).append(" ");

        SpannableString spannable = new SpannableString(sb);

        int dictionaryNamePos = title != null ? title.length() : 0;

        // The language is raised and shrunk to 70%; the path after the single space is italic and
        // dark gray.
        spannable.setSpan(new SuperscriptSpan(), dictionaryNamePos, dictionaryNamePos + dictionary.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(0.7f), dictionaryNamePos, dictionaryNamePos + dictionary.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.ITALIC), dictionaryNamePos + dictionary.length() + 1, dictionaryNamePos + dictionary.length() + 1 + path.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), dictionaryNamePos + dictionary.length() + 1, dictionaryNamePos + dictionary.length() + 1 + path.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void setRange(SearchType range) {
        // Did-you-mean is stored as is, without touching browse mode; any other range is ignored
        // while a wildcard search is active, which only forces browse mode on.
        if (!SearchType.SEARCH_TYPE_DID_YOU_MEAN.equals(range)) {
            if (SearchType.SEARCH_TYPE_WILD_CARD.equals(searchType)) {
                browseMode = true;
                return;
            }

            // FTS leaves browse mode and keeps FTS as the type; any other range enters browse mode
            // with no search type.
            browseMode = !SearchType.SEARCH_TYPE_FTS.equals(range);
            range = browseMode ? null : SearchType.SEARCH_TYPE_FTS;
        }

        searchType = range;
    }


    @Override
    public void setQuery(String params) {
        query = params;
        // A * or ? anywhere in the query makes a wildcard search, e.g. "ca?"; otherwise the type
        // follows the mode: null when browsing, FTS when not. A null query never counts as
        // wildcard.
        searchType = query != null && (query.contains("*") || query.contains("?"))
                ? SearchType.SEARCH_TYPE_WILD_CARD
                : browseMode ? null : SearchType.SEARCH_TYPE_FTS;
    }
}
