package app.ui3;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import java.util.LinkedList;
import java.util.List;

/**
 * Orders the folders and articles of a favourites list; {@link FavoritesSorter} does it.
 */
public interface ReadStateListener {

    List<ArticleInfo> sortArticles(LinkedList<ArticleInfo> articles, SortOption sortOption);

    List<DirectoryNode> sortFavorites(LinkedList<DirectoryNode> folders, SortOption sortOption, String query);
}
