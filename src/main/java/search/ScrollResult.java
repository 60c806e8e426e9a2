package search;

import com.galmefen.article_manager.ArticleInfo;

import java.util.Locale;

/**
 * The answer of a scroll search: the word list, positioned at the first row that begins with the
 * query once the search has run.
 */
public final class ScrollResult {
    public final ArticleItemList articleItemList;

    public ScrollResult(ArticleItemList articleItemList) {
        this.articleItemList = articleItemList;
    }

    public ArticleItemList getArticleItemList() {
        return articleItemList;
    }

    /**
     * Whether the row the list is positioned at begins with the text, case ignored; false while
     * the list has no position.
     */
    public boolean startsWith(String text) {
        int position = articleItemList.getPosition();
        ArticleInfo item = position >= 0 ? articleItemList.getItem(position) : null;
        return item != null && item.headword != null
                && item.headword.toLowerCase(Locale.ROOT).startsWith(text.toLowerCase(Locale.ROOT));
    }
}
