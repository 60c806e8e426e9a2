/*
 * Orders ArticleInfo objects in three tiers: first by dictionary id, then by translation
 * direction, then by headword. A later tier decides only when the earlier ones tie, and in the
 * direction and headword tiers a null value sorts before a non-null one.
 */
package app.ui3;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import java.util.Comparator;

public final class ArticleComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object otherObj) {
        // This is a raw Comparator, so both arguments must be ArticleInfo or the casts throw
        // ClassCastException.
        ArticleInfo articleInfo = (ArticleInfo) obj;
        ArticleInfo otherArticleInfo = (ArticleInfo) otherObj;
        if (articleInfo.dictionaryId.equals(otherArticleInfo.dictionaryId)) {
            Dictionary.Direction direction = articleInfo.direction;
            Dictionary.Direction otherDirection = otherArticleInfo.direction;
            if (direction == null ? otherDirection == null : direction.equals(otherDirection)) {
                String headword = articleInfo.headword;
                String otherHeadword = otherArticleInfo.headword;
                if (headword == null && otherHeadword == null) {
                    return 0;
                }
                if (headword == null) {
                    return -1;
                }
                // Headwords are compared ignoring case, so "Cat" and "cat" count as equal.
                return otherHeadword == null ? 1 : headword.compareToIgnoreCase(otherHeadword);
            }
            if (direction == null) {
                return -1;
            }
            // Directions differ, so they are ordered by source language: 5 against 3 gives 2 and
            // puts the second article first. A null other direction puts this one after.
            return otherDirection != null ? direction.getLanguageFrom() - otherDirection.getLanguageFrom() : 1;
        }
        // The ids differ by equals, so their string forms decide, compared ignoring case.
        return articleInfo.dictionaryId.toString().compareToIgnoreCase(otherArticleInfo.dictionaryId.toString());
    }
}
