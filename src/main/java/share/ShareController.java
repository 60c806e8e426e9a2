package share;

import android.app.Activity;
import android.content.Intent;

import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.ArticleHistory;
import com.galmefen.article_manager.ArticleInfo;

/**
 * Shares the article its controller shows now as plain text (ACTION_SEND, through the system's
 * chooser): the headword, and the title of the dictionary it comes from when there is one.
 */
public final class ShareController {
    private final ArticleControllerBase controller;

    public ShareController(ArticleControllerBase controller) {
        this.controller = controller;
    }

    /**
     * Returns false, sending nothing, while the controller shows no article.
     */
    public boolean share(Activity activity) {
        ArticleHistory history = controller.viewState.history;
        ArticleInfo article = history.getArticle(history.currentIndex);
        if (article == null) {
            return false;
        }
        String dictionaryTitle = controller.state.dictionaryTitle;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, article.headword);
        intent.putExtra(Intent.EXTRA_TEXT, dictionaryTitle != null ? article.headword + "\n" + dictionaryTitle : article.headword);
        activity.startActivity(Intent.createChooser(intent, article.headword));
        return true;
    }
}
