/*
 * Plain search presenter. setLanguage stores the string in query and turns a did-you-mean type
 * into full-text. formatResultSnippet builds the styled result row. createSearch forwards to
 * searchInternal with a flag that is false only for an empty wildcard or fuzzy query.
 */
package app.search.ui;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.navigation.ArticleActions;
import navigation.NavigationBridge;
import app.observable.SearchCollectionView;
import com.galmefen.native_engine.SearchType;

import com.galmefen.article_manager.ArticleInfo;
import dictionary.selection.SelectionObserverBase;

public final class SimpleSearch extends SearchPresenter {

    @Override
    public final void updateSearchView() {
    }

    @Override
    public final void setLanguage(String langId) {
        this.query = langId;
        // Only did-you-mean is replaced, and any other type, including null, is kept. == is exact
        // here because enum constants are single instances.
        if (this.searchType == SearchType.SEARCH_TYPE_DID_YOU_MEAN) {
            this.searchType = SearchType.SEARCH_TYPE_FTS;
        }

    }

    @Override
    public final SpannableString formatResultSnippet(@NonNull ArticleInfo info, @Nullable HighlightStyle highlight) {
        String text = info.alternativeTitle;
        if (text == null) {
            text = info.headword;
        }
        String alternativeTitle = info.footer;
        if (alternativeTitle == null) {
            alternativeTitle = "";
        }
        String alternativeTranscription = info.subtitle;
        if (alternativeTranscription == null) {
            alternativeTranscription = "";
        }
        // The row text is headword, footer, a space, subtitle and a space. The alternative title
        // is preferred over the headword, and a null footer or subtitle becomes empty.
        StringBuilder builder = (new StringBuilder()).append(text != null ? text : "").append(alternativeTitle).append(" ").append(alternativeTranscription).append(" ");

        SpannableString result = new SpannableString(builder);
        int headwordLength = (text != null) ? text.length() : 0;
        // The footer is raised and shrunk to 70%. With headword "set" and footer "1", both spans
        // cover 3..4.
        result.setSpan(new SuperscriptSpan(), headwordLength, headwordLength + alternativeTitle.length(), 33);
        result.setSpan(new RelativeSizeSpan(0.7F), headwordLength, headwordLength + alternativeTitle.length(), 33);
        // Style 2 is Typeface.ITALIC. The subtitle starts one past the space, so subtitle "noun"
        // after "set1" spans 5..9. Only the subtitle takes the highlight colour, which must be a
        // string Color.parseColor accepts.
        result.setSpan(new StyleSpan(2), headwordLength + alternativeTitle.length() + 1, headwordLength + alternativeTitle.length() + 1 + alternativeTranscription.length(), 33);
        if (highlight != null) {
            result.setSpan(new ForegroundColorSpan(Color.parseColor(highlight.color)), headwordLength + alternativeTitle.length() + 1, headwordLength + alternativeTitle.length() + 1 + alternativeTranscription.length(), 33);
        }

        return result;
    }

    @Override
    public final SearchCollectionView createSearch(@NonNull String query, @NonNull SearchType searchType) {
        // An empty query with wildcard passes false. An empty query with full-text, or "a*" with
        // wildcard, passes true.
        boolean compare = query.isEmpty() && (SearchType.SEARCH_TYPE_WILD_CARD.equals(searchType) || SearchType.SEARCH_TYPE_FUZZY.equals(searchType));
        return this.searchInternal(query, searchType, !compare);
    }

    public SimpleSearch(@NonNull String tag, @NonNull ControllerFactory factory, @NonNull ArticleActions actions, @NonNull NavigationBridge bridge, @NonNull SelectionObserverBase switchSelectionObserver) {
        super(tag, factory, actions, bridge, switchSelectionObserver);

    }
}
