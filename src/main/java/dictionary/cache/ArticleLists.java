package dictionary.cache;

import com.galmefen.article_manager.ArticleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Articles loaded from a dictionary, one list per dictionary list.
 */
public final class ArticleLists {
    public final List<List<ArticleInfo>> lists;

    /**
     * A null argument becomes an empty list, so lists is never null.
     */
    public ArticleLists(ArrayList<List<ArticleInfo>> lists_) {
        lists = lists_ != null ? lists_ : Collections.<List<ArticleInfo>>emptyList();
    }
}
