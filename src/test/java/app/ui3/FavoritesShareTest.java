package app.ui3;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing a favourites tree: folders and words of one dictionary, in the chosen order.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesShareTest {

    /** A folder as the favourites manager keeps it: a name, its dictionaries with times, words. */
    private static final class Folder extends DirectoryNode<ArticleInfo> {
        Folder(Folder parent, String name, Pair<String, Long>... dictIds) {
            super(parent, name, Arrays.asList(dictIds));
            if (parent != null) {
                parent.mChildList.add(this);
            }
        }

        Folder add(ArticleInfo... articles) {
            mItems.addAll(Arrays.asList(articles));
            return this;
        }
    }

    private static ArticleInfo word(String dictId, String headword) {
        ArticleInfo.ArticleInfoBuilder builder = new ArticleInfo.ArticleInfoBuilder(new Dictionary.DictionaryId(dictId), headword, 0);
        builder.headword = headword;
        return new ArticleInfo(builder);
    }

    private static String share(Folder root, SortOption order, String dictId) {
        ArticleHtmlBuilder builder = new ArticleHtmlBuilder().get("My words");
        builder.rootDirectory = root;
        builder.sorter = new FavoritesSorter();
        builder.sortOrder = order;
        builder.dictIdFilter = dictId;
        builder.description = "end";
        return builder.toString().replaceAll("\\s+", " ").trim();
    }

    @Test
    public void sharesTheFoldersAndWordsOfOneDictionaryInTheChosenOrder() {
        Folder root = new Folder(null, "FAVORITES_SAVE_KEY");
        // "Verbs" was made for dictionary A later than "Nouns"; "Other" has only dictionary B.
        new Folder(root, "Verbs", new Pair<>("A", 200L)).add(word("A", "run"), word("A", "go"));
        new Folder(root, "Nouns", new Pair<>("A", 100L), new Pair<>("B", 300L)).add(word("A", "cat"), word("B", "Hund"));
        new Folder(root, "Other", new Pair<>("B", 50L)).add(word("B", "Katze"));
        root.add(word("A", "yes"), word("A", "apple"));

        // Folders by the time they got dictionary A, words by the order they were stored (date
        // ascending lists the stored order reversed), the root's own words last.
        assertEquals("My words Nouns cat Verbs go run apple yes end",
                share(root, SortOption.BY_DATE_ASCENDING, "A"));
        assertEquals("My words Verbs run go Nouns cat yes apple end",
                share(root, SortOption.ALPHABETICALLY_DESCENDING, "A"));
        // Without a dictionary every folder and word is shared; folders by name.
        assertEquals("My words Nouns cat Hund Other Katze Verbs go run apple yes end",
                share(root, SortOption.ALPHABETICALLY_ASCENDING, null));
    }
}
