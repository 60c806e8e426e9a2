/*
 * Keeps a list of (ArticleInfo, ArticleRef) pairs and a current position within it, for stepping
 * back and forward through articles. The list is never empty: it starts with one null entry, and
 * setArticles puts one back when given no articles. Index readers return null for out-of-range
 * indexes or null entries. The last three public readers forward to the first three under the
 * names the controllers use.
 */
package com.galmefen.article_manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.galmefen.dictionary_manager.Dictionary;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ArticleHistory {

    /**
     * Raw pairs: first holds the ArticleInfo, second the ArticleRef.
     */
    public final ArrayList<Pair> entries = new ArrayList<>();
    public int currentIndex;

    {
        // Placeholder so that currentIndex 0 always points at an entry.
        entries.add(null);
        currentIndex = 0;
    }

    public final boolean hasPrevious() {
        return (currentIndex > 0);
    }

    public final boolean hasNext() {
        // True while an entry exists after the current one; with only the placeholder this is
        // false.
        return (currentIndex + 1) < entries.size();
    }

    @Nullable
    public final ArticleInfo getArticle(int index) {
        final Pair entry;
        ArticleInfo result = null;
        if ((index >= 0) && (index < entries.size())) {
            entry = entries.get(index);
            if (null != entry) {
                result = (ArticleInfo) entry.first;
            }
        }
        return result;
    }

    @Nullable
    public final ArticleRef getArticleViewAt(int index) {
        final Pair entry;
        ArticleRef result = null;
        if ((index >= 0) && (index < entries.size())) {
            entry = entries.get(index);
            if (null != entry) {
                result = (ArticleRef) entry.second;
            }
        }
        return result;
    }

    /**
     * Walks back from the entry before the current one and stops at the first whose dictionary
     * differs. Null entries count as a null dictionary. For example, with dictionaries A, A, B, B
     * and currentIndex 3, index 2 matches B, and index 1 (A) is returned. It returns -1 when every
     * earlier entry shares the dictionary.
     */
    public final int findPreviousDictionaryIndex() {
        final int result;
        final ArticleInfo current = getArticle(currentIndex);
        final Dictionary.DictionaryId lastDictionary = (null != current) ? current.dictionaryId : null;
        int index = currentIndex - 1;
        ArticleInfo article;
        for (; index >= 0; index--) {
            article = getArticle(index);
            if (!Objects.equals(lastDictionary, (null != article) ? article.dictionaryId : null)) {
                break;
            }
        }
        result = index;
        return result;
    }

    /**
     * The names the controllers give getArticle, findPreviousDictionaryIndex and getArticleViewAt.
     */
    @Nullable
    public final ArticleInfo getArticleAt(int index) {
        return getArticle(index);
    }

    public final int dictionaryIndex() {
        return findPreviousDictionaryIndex();
    }

    @Nullable
    public final ArticleRef getRef(int index) {
        return getArticleViewAt(index);
    }

    public final void setArticles(@NonNull List<ArticleInfo> articles, @NonNull ArticleRef ref, int selectedArticleIndex) {
        entries.clear();
        final int count = articles.size();
        if (count > 0) {
            ArticleInfo item;
            for (int index = 0; index < count; index++) {
                item = articles.get(index);
                // Every entry gets the same ref passed in.
                entries.add(new Pair(item, ref));
            }
        } else {
            // An empty list still leaves one null entry, so hasPrevious and hasNext both stay
            // false.
            entries.add(null);
        }
        // An out-of-range selection falls back to 0: with 3 articles, selectedArticleIndex 5 or -1
        // gives currentIndex 0.
        if ((selectedArticleIndex < 0) || (selectedArticleIndex >= count)) {
            currentIndex = 0;
        } else {
            currentIndex = selectedArticleIndex;
        }
    }
}
