/*
 * Orders the folders and articles of a favorites tree for one SortOption. Articles are sorted with
 * ArticleComparator. Folders are sorted with a name comparator or a date comparator, and
 * descending modes reverse the ascending result. Both methods sort in place and return a view
 * backed by the given list, so the caller's list is reordered too.
 */
package app.ui3;

import android.util.Pair;
import app.async.SortComparator;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.quiz.QuizSortComparator;
import com.galmefen.utils_slovoed.directory.DirectoryNode;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public final class FavoritesSorter implements ReadStateListener {
    public final ArticleComparator articleComparator = new ArticleComparator();
    public final SortComparator nameComparator = new SortComparator(1);
    /**
     * Built with a reference to this sorter.
     */
    public final QuizSortComparator dateComparator = new QuizSortComparator(1, this);
    /**
     * Holds the last filter passed to sortFavorites, stored before any sorting.
     */
    public String query;

    public static Long getMinDictId(DirectoryNode directoryNode) {
        // An empty list yields Long.MAX_VALUE, and seconds of 7, 3 and 9 give 3. Each pair's
        // second must be a Long.
        Long minId = Long.MAX_VALUE;
        for (Pair pair : (List<Pair>) directoryNode.getListDictId()) {
            if (((Long) pair.second).longValue() < minId.longValue()) {
                minId = (Long) pair.second;
            }
        }
        return minId;
    }

    public final List<ArticleInfo> sortArticles(LinkedList<ArticleInfo> linkedList, SortOption sortOption) {
        // A view over the whole list, so sorting it reorders linkedList itself.
        List<ArticleInfo> subList = linkedList.subList(0, linkedList.size());
        // BY_DATE_ASCENDING does no sorting; it only reverses the given order.
        if (sortOption != SortOption.BY_DATE_ASCENDING) {
            if (sortOption == SortOption.ALPHABETICALLY_ASCENDING) {
                Collections.sort(subList, this.articleComparator);
                return subList;
            }
            if (sortOption != SortOption.ALPHABETICALLY_DESCENDING) {
                // BY_DATE_DESCENDING and any other option, null included, keep the given order.
                return subList;
            }
            // ALPHABETICALLY_DESCENDING runs the ascending sort, and the reverse below flips it.
            Collections.sort(subList, this.articleComparator);
        }
        Collections.reverse(subList);
        return subList;
    }

    public final List<DirectoryNode> sortFavorites(LinkedList<DirectoryNode> linkedList, SortOption sortOption, String query) {
        // Stored first so the value is current while the sort runs.
        this.query = query;
        List<DirectoryNode> subList = linkedList.subList(0, linkedList.size());
        Comparator comparator = this.dateComparator;
        if (sortOption != SortOption.BY_DATE_ASCENDING) {
            if (sortOption == SortOption.BY_DATE_DESCENDING) {
                // BY_DATE_DESCENDING is the ascending date sort reversed.
                Collections.sort(subList, comparator);
                Collections.reverse(subList);
                return subList;
            }
            comparator = this.nameComparator;
            if (sortOption != SortOption.ALPHABETICALLY_ASCENDING) {
                if (sortOption != SortOption.ALPHABETICALLY_DESCENDING) {
                    // An option outside the four, such as null, returns the list unsorted.
                    return subList;
                }
                Collections.sort(subList, comparator);
                Collections.reverse(subList);
                return subList;
            }
        }
        // Reached for BY_DATE_ASCENDING with the date comparator and for ALPHABETICALLY_ASCENDING
        // with the name comparator.
        Collections.sort(subList, comparator);
        return subList;
    }
}
