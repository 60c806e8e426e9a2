/*
 * Runs as an RxJava Action that adds one favorite article. It inserts the entry into the favorites
 * table, records the returned id on the entry, caches the article under its directory's path, and
 * puts the article at the head of that directory's item list. All three steps happen inside one
 * synchronized block on manager.articleCache, which is the lock FavoritesUpdateTask also takes.
 */
package app.ui3;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import com.galmefen.favorites_manager.BaseFavoritesManager;

import java.util.Collections;
import java.util.List;
import io.reactivex.functions.Action;

public final class AddFavoriteTask implements Action
{
    public final BaseDBFavoritesManager manager;
    public final BaseDBFavoritesManager.FavoriteArticle entry;
    public final ArticleInfo article;
    public final BaseFavoritesManager.ManagerDirectory source;

    public AddFavoriteTask(BaseDBFavoritesManager manager, BaseDBFavoritesManager.FavoriteArticle entry,
                           ArticleInfo article, BaseFavoritesManager.ManagerDirectory source)
    {
        this.manager = manager;
        this.entry = entry;
        this.article = article;
        this.source = source;
    }

    public final void run()
    {
        BaseDBFavoritesManager manager = this.manager;
        BaseDBFavoritesManager.FavoriteArticle entry = this.entry;
        ArticleInfo article = this.article;
        BaseFavoritesManager.ManagerDirectory source = this.source;

        synchronized (manager.articleCache)
        {
            // The generated id is set before cacheArticle, because FavoritesUpdateTask matches
            // cached entries by dbId.
            entry.dbId = manager.getDatabase().favoritesDao().insertArticles(Collections.singletonList(entry))[0];
            manager.cacheArticle(article, entry, source.getPath());

            List articlesList = source.getMutableItems();
            articlesList.add(0, article);
        }

    }

}
