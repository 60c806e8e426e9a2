package runnables;

import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.FindController;

/**
 * The article controller's find-in-article changes; kind 4 copies the page's matches into the
 * search state ("2/5": the active match and the count).
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final ArticleControllerBase controller;

    public ActionRunnable(int kind, ArticleControllerBase controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void run() {
        FindController find = (FindController) controller.findCallbacks;
        if (kind == 4 && find != null) {
            controller.searchState.hasMatches = find.matchCount > 0;
            controller.searchState.result = find.matchCount > 0 ? (find.activeMatch + 1) + "/" + find.matchCount : "";
        }
    }
}
