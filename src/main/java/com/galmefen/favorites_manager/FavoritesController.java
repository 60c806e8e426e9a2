/*
 * Declares the favorites operations as abstract methods: public ones for whole articles and the
 * favorites list, package-private ones for group-scoped edits, folder lookup, change streams and
 * named sessions. In this document, AddToFavoritesFragment gets the instance from ControllerHolder
 * and calls createSession to obtain the FavoritesSource it then uses for folders, listeners and
 * observables. Instances come from ControllerBuilder, whose setters return the builder so calls
 * chain before build.
 */
package com.galmefen.favorites_manager;

import android.content.Context;

import com.galmefen.actions.ActionHandler;
import com.galmefen.analytics.AnalyticsTracker;
import com.galmefen.article_manager.Article;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.native_engine.ArticleSerializer;
import com.galmefen.native_engine.EngineApi;
import com.galmefen.search_manager.SearchController;
import com.galmefen.settings_manager.SettingsController;
import com.galmefen.sound_manager.SoundManager;
import com.galmefen.utils_slovoed.directory.ArticleGroup;

import java.util.List;

import io.reactivex.Flowable;

/**
 * The controller that provides the favorites data and operations.
 */
public abstract class FavoritesController {
    public abstract boolean isAvailable(Context context);

    public abstract void addListener(FavoritesListener eventHandler);

    public abstract void removeListener(FavoritesListener eventHandler);

    public abstract boolean addArticle(Article article);

    public abstract boolean addArticles(List<Article> articles);

    public abstract boolean removeArticle(Article article);

    public abstract boolean containsArticle(Article article);

    public abstract boolean hasFavorites();

    public abstract boolean addToFavorites(androidx.fragment.app.FragmentManager fm, Article article);

    public abstract List<Article> getArticles();

    /**
     * These overloads name the target group explicitly, unlike the public addArticle,
     * removeArticle and containsArticle versions.
     */
    abstract boolean addArticle(Article article, ArticleGroup<Article> group);

    abstract boolean addGroup(ArticleGroup<Article> group);

    abstract boolean addGroup(ArticleGroup<Article> group, String path);

    abstract boolean removeArticle(Article article, ArticleGroup<Article> group);

    abstract boolean removeGroup(ArticleGroup<Article> group, String path);

    /**
     * Emits the article-group tree as a Flowable.
     */
    abstract Flowable<ArticleGroup<Article>> observeChanges();

    /**
     * AddToFavoritesFragment calls this in onResume with "DEFAULT_CONTROLLER" and uses the
     * returned source for the rest of its lifecycle.
     */
    abstract FavoritesSource createSession(String name);

    abstract void removeFolder(String name);

    abstract boolean containsArticle(Article article, ArticleGroup<Article> group);

    abstract FavoritesSubController findFolder(String path);

    /**
     * Declares no methods, so it only marks the objects accepted by addListener and
     * removeListener.
     */
    public interface FavoritesListener {

    }

    public interface ControllerBuilder {

        ControllerBuilder setName(String name);

        ControllerBuilder setEngineApi(EngineApi engineApi);

        ControllerBuilder setFragment(androidx.fragment.app.DialogFragment fragment);

        ControllerBuilder setArticleClass(Class articleClass);

        ControllerBuilder setAnalyticsTracker(AnalyticsTracker analyticsTracker);

        /**
         * Collaborators that the setters do not cover are passed here in one call, together with
         * an average view symbol count.
         */
        FavoritesController build(
            ActionHandler actionHandler,
            ArticleSerializer articleSerializer,
            SettingsController settingsController,
            DictionaryManager dictionaryManager,
            SearchController searchController,
            SoundManager soundManager,
            ArticleSorter articleSorter,
            Class<FavoritesBuilder> actionHandlerBuilderClass,
            int avgViewSymbolsNumber
        );
    }
}
