/*
 * Runs as an RxJava Action that writes a batch of favorite articles to the database, then updates
 * manager.articleCache while holding that cache's lock. Type 0 inserts the items and copies each
 * one's articleBody onto the cached favorite with the same dbId. Any other type deletes the items,
 * drops them from the cached lists, and removes an article's key once its list is empty. Both
 * passes consume the items list, since each matched item is removed from it.
 */
package app.ui3;

import androidx.annotation.NonNull;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.favorites_manager.BaseDBFavoritesManager;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import io.reactivex.functions.Action;

public final class FavoritesUpdateTask implements Action
{
    public final int type;

    @NonNull
    public final BaseDBFavoritesManager manager;

    @NonNull
    public final List items;

    public FavoritesUpdateTask(@NonNull BaseDBFavoritesManager manager, @NonNull AbstractList items, int z)
    {
        this.type = z;
        this.manager = manager;
        this.items = items;
    }

    @Override
    public final void run()
    {

        switch (type)
        {
            case 0:
            {
                BaseDBFavoritesManager manager = this.manager;
                List items = this.items;

                synchronized (manager.articleCache) {
                    manager.getDatabase().favoritesDao().insertArticles(items);

                    for (Map.Entry<ArticleInfo, List<BaseDBFavoritesManager.FavoriteArticle>> entry :
                            manager.articleCache.entrySet()) {

                        // items only shrinks, so once every item has been matched the rest of the
                        // cache need not be scanned.
                        if (items.size() == 0) {
                            break;
                        }

                        List<BaseDBFavoritesManager.FavoriteArticle> list = entry.getValue();
                        Iterator iterator = items.iterator();

                        while (iterator.hasNext())
                        {
                            BaseDBFavoritesManager.FavoriteArticle favorite1 = (BaseDBFavoritesManager.FavoriteArticle) iterator.next();
                            for (BaseDBFavoritesManager.FavoriteArticle favorite2 : list)
                            {
                                // For example, items with dbIds 5 and 7 and a cached list holding
                                // 5 copies the body of 5 and leaves only 7 for later entries, so
                                // each item is matched at most once.
                                if (favorite2.dbId.equals(favorite1.dbId)) {
                                    favorite2.articleBody = favorite1.articleBody;
                                    iterator.remove();
                                    break;
                                }
                            }
                        }

                    }

                }
                break;
            }

            default:
            {
                BaseDBFavoritesManager manager = this.manager;

                List items = this.items;

                synchronized (manager.articleCache) {
                    manager.getDatabase().favoritesDao()
                            .deleteArticles((AbstractList) items);

                    ArrayList removeInfo = new ArrayList();
                    Iterator iterator;

                    for (Map.Entry<ArticleInfo, List<BaseDBFavoritesManager.FavoriteArticle>> entry :
                            manager.articleCache.entrySet()) {

                        if (items.size() == 0) {
                            break;
                        }

                        iterator = items.iterator();

                        while (iterator.hasNext()) {
                            BaseDBFavoritesManager.FavoriteArticle temp = (BaseDBFavoritesManager.FavoriteArticle) iterator.next();

                            // remove matches by the list's equals, not by dbId as the type 0 pass
                            // does.
                            if (entry.getValue().remove(temp)) {
                                if (entry.getValue().size() == 0) {
                                    removeInfo.add(entry.getKey());
                                }

                                iterator.remove();
                            }

                        }

                    }

                    // Keys are collected first and removed only after the entrySet loop, so the
                    // map is not changed while it is being iterated.
                    iterator = removeInfo.iterator();

                    while (iterator.hasNext())
                    {
                        ArticleInfo info = (ArticleInfo) iterator.next();
                        manager.articleCache.remove(info);
                    }

                }
                break;
            }
        }
    }
}
