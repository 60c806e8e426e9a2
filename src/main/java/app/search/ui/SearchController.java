/*
 * Contract between the search screens and the search engine. Callers attach a context, register
 * listeners, and then drive queries through searchFor, setSearchType, setLanguage and
 * setFullTextEnabled. Results come back as SearchCollectionView objects, and articles are opened
 * or shown from them. It also exposes the view state the fragments use, such as scroll position,
 * text size and selected index.
 */
package app.search.ui;

import android.content.Context;
import android.text.SpannableString;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.hint.HintType;
import app.observable.SearchCollectionView;
import search.ScrollResult;
import com.galmefen.native_engine.SearchType;
import screens.ScreenType;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;

import java.util.List;

import io.reactivex.Observable;

public interface SearchController {

    void attach(@NonNull Context context);
    void attachFragment(@NonNull androidx.fragment.app.FragmentActivity fragmentContext);

    void addListener(@NonNull Listener listener);
    void removeListener(@NonNull Listener listener);
    List<Dictionary> getDictionaries();
    Dictionary.DictionaryId getDictionaryId();

    boolean isLoading();
    boolean isSupportedQuery(@NonNull String text);
    Observable<Boolean> observeLoading();

    @Nullable
    ArticleInfo getCurrentArticle();

    IntPair getScrollPosition();

    @Nullable
    SearchType getSearchType();

    float getTextSize();

    @Nullable
    String getQuery();

    /**
     * Both openArticle and showArticle accept a null article. ArticleAdapter sends a null-view
     * click to openArticle, while the fragments call showArticle.
     */
    void openArticle(@Nullable ArticleInfo article);

    void showArticle(@Nullable ArticleInfo article);

    void setScrollPosition(@NonNull IntPair position);

    boolean requestSpelling(@NonNull androidx.fragment.app.FragmentActivity fragmentContext, @NonNull String word);

    void clearResults();

    void search(@NonNull ScreenType navigationItem);

    void searchFor(@Nullable String query);

    boolean hasResults();

    void setSearchType(SearchType searchType);

    void setFullTextEnabled(boolean enabled);

    void setTextScale(float scale);

    void setLanguage(String langId);

    void resetSearch();

    void setSpellCheck(boolean enabled);

    boolean isOpenKeyboardNeeded();

    /**
     * Takes an explicit query and type instead of the stored ones. SimpleSearch treats an empty
     * wildcard or fuzzy query differently from all others.
     */
    SearchCollectionView createSearch(@NonNull String query, @NonNull SearchType searchType);

    ScrollResult getResultForWord(@NonNull String word);

    /**
     * The words of every available dictionary that match the query (all dictionaries selected).
     */
    SearchCollectionView searchAllDictionaries(@NonNull String query);

    SpannableString formatResultTitle(@NonNull ArticleInfo info, @Nullable HighlightStyle style);

    SpannableString formatResultSnippet(@NonNull ArticleInfo info, @Nullable HighlightStyle style);

    boolean isDidYouMeanShown();

    int getSelectedIndex();

    boolean showSearch(@NonNull HintType type, @NonNull androidx.fragment.app.FragmentManager fragmentManager);

    /**
     * Marker interface with no methods. SearchFragment registers itself through addListener in
     * onStart and removes itself in onStop.
     */
    interface Listener {}

}
