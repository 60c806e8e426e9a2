/*
 * Search presenter whose type moves between did-you-mean, wildcard, full-text and plain search.
 * setSearchType and setLanguage update the shared searchType and simpleSearch fields. searchFor
 * resets the type before pushing the text to resultSubject, and formatResultSnippet builds the
 * styled result row.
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
import com.galmefen.native_engine.SearchType;

import com.galmefen.article_manager.ArticleInfo;
import dictionary.selection.SelectionObserverBase;

public final class DidYouMeanSearch extends SearchPresenter {

    @Override
    public final void searchFor(String text) {
        // Passing null leaves a wildcard type in place but sets simpleSearch. Any other current
        // type becomes null with simpleSearch true, and this happens before the text is emitted.
        this.setSearchType(null);
        this.resultSubject.onNext(text);
    }

    @Override
    public final void setSearchType(SearchType searchType) {
        // Did-you-mean is stored as is. While wildcard is active, any other request only sets
        // simpleSearch. Otherwise FTS is kept and clears simpleSearch, and any other value sets
        // simpleSearch and stores null.
        if (SearchType.SEARCH_TYPE_DID_YOU_MEAN.equals(searchType)) {
           this.searchType = searchType;
        } else if (SearchType.SEARCH_TYPE_WILD_CARD.equals(this.searchType)) {
            this.simpleSearch = true;
        } else {
           this.searchType = (this.simpleSearch = !SearchType.SEARCH_TYPE_FTS.equals(searchType)) ? null : SearchType.SEARCH_TYPE_FTS;

        }
    }

    @Override
    public final void setLanguage(String langId) {
        this.query = langId;
        // Any '*' or '?' in the string selects wildcard, so "ab*" gives wildcard. Otherwise
        // simpleSearch chooses between null and FTS, so "abc" with simpleSearch false gives FTS. A
        // null string takes the non-wildcard path.
        this.searchType =
                (langId == null || !langId.contains("*") && !this.query.contains("?"))
                        ? this.simpleSearch ? null : SearchType.SEARCH_TYPE_FTS : SearchType.SEARCH_TYPE_WILD_CARD;
    }

    @Override
    public final SpannableString formatResultSnippet(@NonNull ArticleInfo info, @Nullable HighlightStyle    highlight) {
        String title = info.alternativeTitle;
        if (title == null) {
            title = info.headword;
        }
       String superscript = info.footer;
        if (superscript == null) {
            superscript = "";
        }
       String lead = info.subtitle;
        if (lead == null) {
            lead = "";
        }
       StringBuilder builder = new StringBuilder().append(title != null ? title : "").append(superscript).append(" ").append(lead).append(" ");

        SpannableString result = new SpannableString(builder);
       // Worked offsets: title "run", footer "2" and subtitle "verb" build "run2 verb ". The
       // superscript covers 3..4, and the lead covers 5..9, past the single space.
       int titleStart = (title != null) ? title.length() : 0;
       result.setSpan(new SuperscriptSpan(), titleStart, superscript.length() + titleStart, 33);
        result.setSpan(new RelativeSizeSpan(0.7F), titleStart, superscript.length() + titleStart, 33);
       int leadStart = superscript.length() + titleStart;
        if (highlight != null) {
            // Here the highlight colour covers the superscript as well as the lead.
            // highlight.color must be a string that Color.parseColor accepts.
            result.setSpan(new ForegroundColorSpan(Color.parseColor(highlight.color)), titleStart, leadStart, 33);
        }

        result.setSpan(new StyleSpan(2), leadStart + 1, lead.length() + leadStart + 1, 33);
        if (highlight != null) {
            result.setSpan(new ForegroundColorSpan(Color.parseColor(highlight.color)), leadStart + 1, lead.length() + leadStart + 1, 33);
        }

        return result;
    }

    @Override
    public final void updateSearchView() {
    }

     public DidYouMeanSearch(@NonNull String tag, @NonNull ControllerFactory factory, @NonNull ArticleActions actions, @NonNull NavigationBridge bridge, @NonNull SelectionObserverBase switchSelectionObserver) {
        super(tag, factory, actions, bridge, switchSelectionObserver);

     }
}
