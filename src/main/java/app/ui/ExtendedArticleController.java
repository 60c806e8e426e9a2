/*
 * Variant of ArticleController whose showArticles and showArticleWithOptions only ask the article
 * manager whether the article can be shown, through canShowArticle, instead of showing it. Every
 * other member is inherited unchanged.
 */
package app.ui;

import android.content.Context;

import com.galmefen.article_manager.ArticleHistory;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.article_manager.ArticleManager;
import com.galmefen.article_manager.ArticleManager2;
import com.galmefen.article_manager.ArticleRef;
import com.galmefen.article_manager.ArticleId;

import java.util.List;

public class ExtendedArticleController extends ArticleController {
    public ExtendedArticleController(NavigationRegistry navigationRegistry, String str) {
        super(navigationRegistry, str);
    }

    @Override
    public final boolean showArticles(List<ArticleInfo> list, int i, Context context) {
        ArticleManager2 articleManager2 = this.owner.articleManager;
        if (articleManager2 != null) {
            ArticleManager articleManager = (ArticleManager) articleManager2;
            ArticleRef articleRef = new ArticleRef(ArticleId.IN_SEPARATE_LIST);
            ArticleHistory history = articleManager.history;
            // The history is still replaced with the new list and index, just as in the parent,
            // even though nothing is displayed here.
            history.setArticles(list, articleRef, i);
            // The result is canShowArticle's answer for the article at the history's current
            // index, so the caller learns whether display is possible.
            return articleManager.canShowArticle(history.getArticle(history.currentIndex), articleRef, this.dictionaryName);
        }
        return false;
    }

    @Override
    public final boolean showArticleWithOptions(ArticleInfo articleInfo, ArticleRef articleRef, Context context) {
        ArticleManager2 articleManager2 = this.owner.articleManager;
        if (articleManager2 != null) {
            return articleManager2.canShowArticle(articleInfo, articleRef, this.dictionaryName);
        }
        return false;
    }
}
