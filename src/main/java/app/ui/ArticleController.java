/*
 * Implements ArticleActions on top of a NavigationRegistry. Navigation state comes from the
 * registry's main navigation controller. Screen events are published as (ScreenType, Bundle) pairs
 * on one static PublishSubject. Article display is delegated to the registry's article manager,
 * tagged with this controller's dictionary name. Each article method returns false when the
 * registry has no article manager, and ExtendedArticleController replaces two of them.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.galmefen.article_manager.ArticleHistory;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.article_manager.ArticleManager;
import com.galmefen.article_manager.ArticleManager2;
import com.galmefen.article_manager.ArticleRef;
import com.galmefen.article_manager.ArticleId;
import com.galmefen.navigation_manager.NavigationController2;

import app.navigation.ArticleActions;
import screens.ScreenType;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ArticleController implements ArticleActions {
    /**
     * Static, so every controller instance publishes to and exposes the same stream. A
     * PublishSubject delivers only events emitted after a subscriber joins.
     */
    public static final PublishSubject resultSubject = PublishSubject.create();
    public final NavigationRegistry owner;
    public final String dictionaryName;

    public ArticleController(NavigationRegistry navigationRegistry, String name) {
        this.owner = navigationRegistry;
        this.dictionaryName = name;
    }

    @Override
    public final Observable<Boolean> getState() {
        // Fails fast with a descriptive NullPointerException instead of returning an empty
        // observable when no controller is registered yet.
        NavigationController2 navigationController = this.owner.mainNavigation.get();
        if (navigationController != null) {
            return navigationController.getBooleanState();
        }
        throw new NullPointerException("Navigation controller must be initialized at this stage.");
    }

    @Override
    public void post(ScreenType navigationItem) {
        // Same as postEvent with no Bundle, so subscribers receive a pair whose second element is
        // null.
        postEvent(navigationItem, null);
    }

    @Override
    public final String getDictionaryName() {
        return this.dictionaryName;
    }

    @Override
    public final PublishSubject getResultSubject() {
        return resultSubject;
    }

    @Override
    public final void postEvent(ScreenType navigationItem, Bundle bundle) {
        Pair pair = new Pair<>(navigationItem, bundle);
        resultSubject.onNext(pair);
    }

    @Override
    public boolean showArticles(List<ArticleInfo> list, int i, Context context) {
        ArticleManager2 articleManager2 = this.owner.articleManager;
        if (articleManager2 != null) {
            // Casts to the concrete ArticleManager to reach its history, so another
            // ArticleManager2 implementation would throw ClassCastException here.
            ArticleManager articleManager = (ArticleManager) articleManager2;
            // The same IN_SEPARATE_LIST reference is given to the history and to showArticle,
            // marking the list as separate from normal navigation.
            ArticleRef articleRef = new ArticleRef(ArticleId.IN_SEPARATE_LIST);
            ArticleHistory history = articleManager.history;
            history.setArticles(list, articleRef, i);
            // The article shown is read back from history.currentIndex after setArticles, not
            // taken from list.get(i), so display follows whatever index the history holds.
            return articleManager.showArticle(history.getArticle(history.currentIndex), articleRef, this.dictionaryName, context);
        }
        return false;
    }

    @Override
    public final boolean showArticle(ArticleInfo articleInfo, Context context) {
        ArticleManager2 articleManager2 = this.owner.articleManager;
        if (articleManager2 != null) {
            // Passes a null ArticleRef, unlike showArticles and showArticleWithOptions.
            return ((ArticleManager) articleManager2).showArticle(articleInfo, null, this.dictionaryName, context);
        }
        return false;
    }

    @Override
    public boolean showArticleWithOptions(ArticleInfo articleInfo, ArticleRef articleRef, Context context) {
        ArticleManager2 articleManager2 = this.owner.articleManager;
        if (articleManager2 != null) {
            // Uses the ArticleManager2 interface directly, so no cast is needed here.
            return articleManager2.showArticle(articleInfo, articleRef, this.dictionaryName, context);
        }
        return false;
    }
}
