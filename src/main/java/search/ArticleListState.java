package search;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;

import java.util.List;

import ranges.TextRange;
import text.TextProvider;

/**
 * The metadata of an ArticleItemList: its direction, the list's name, whether it has phrases and
 * the path of opened articles; as a TextRange, the words of the query it was found for.
 */
public final class ArticleListState extends TextRange {
    public final Dictionary.Direction direction;
    public final TextProvider textProvider;
    public final boolean hasPhrase;
    public final List<ArticleItem> items;
    /**
     * The fifth list of the state; every caller passes an empty one.
     */
    public final List<ArticleItem> extraItems;

    public ArticleListState(Dictionary.Direction direction, TextProvider textProvider, boolean hasPhrase,
                            List<ArticleItem> items, List<ArticleItem> extraItems) {
        this.direction = direction;
        this.textProvider = textProvider;
        this.hasPhrase = hasPhrase;
        this.items = items;
        this.extraItems = extraItems;
    }

    /**
     * An opened article, with the first visible row and its offset of the list it was opened from.
     */
    public static final class ArticleItem {
        public final ArticleInfo articleInfo;
        public final int start;
        public final int offset;

        public ArticleItem(ArticleInfo articleInfo, int start, int offset) {
            this.articleInfo = articleInfo;
            this.start = start;
            this.offset = offset;
        }
    }
}
