/*
 * Checks ArticleHistory's selection rules on histories whose articles differ only in their
 * dictionary id.
 */
package com.galmefen.article_manager;

import static org.junit.Assert.assertEquals;

import com.galmefen.dictionary_manager.Dictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ArticleHistoryTest {

    private static ArticleInfo article(String dictionary) {
        ArticleInfo.ArticleInfoBuilder builder =
                new ArticleInfo.ArticleInfoBuilder(new Dictionary.DictionaryId(dictionary), "k", 1);
        builder.dictionaryNames = new String[0];
        return new ArticleInfo(builder);
    }

    @Test
    public void previousDictionaryIsTheNearestEntryOfAnotherDictionary() {
        ArticleHistory history = new ArticleHistory();
        // Selection 2 is the second B; stepping back, index 1 is still B, so index 0, dictionary
        // A, is the nearest entry of another dictionary.
        history.setArticles(Arrays.asList(article("A"), article("B"), article("B")), new ArticleRef(null), 2);

        assertEquals(0, history.findPreviousDictionaryIndex());
    }

    @Test
    public void outOfRangeSelectionFallsBackToTheFirstEntry() {
        ArticleHistory history = new ArticleHistory();
        // Index 5 lies past both entries, so the selection falls back to 0; with nothing before it
        // there is no previous dictionary and the result is -1.
        history.setArticles(Arrays.asList(article("A"), article("B")), new ArticleRef(null), 5);

        assertEquals(0, history.currentIndex);
        assertEquals(-1, history.findPreviousDictionaryIndex());
    }
}
