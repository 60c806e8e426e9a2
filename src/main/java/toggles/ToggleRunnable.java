/*
 * Sets the article controller's find state to on. Switching off also clears the page's find
 * matches, but only when find callbacks exist.
 */
package toggles;

import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.FindController;

/**
 * Turns the article controller's find-in-article on or off (kind 1); off clears the page's
 * matches.
 */
public final class ToggleRunnable implements Runnable {
    public final ArticleControllerBase controller;
    public final boolean on;
    public final int kind;

    public ToggleRunnable(ArticleControllerBase controller, boolean on, int kind) {
        this.controller = controller;
        this.on = on;
        this.kind = kind;
    }

    @Override
    public void run() {
        controller.searchState.active = on;
        // The flag is set before this check, so it changes even when there are no callbacks to
        // clear. Any non-null findCallbacks must be a FindController or the cast throws.
        if (!on && controller.findCallbacks != null) {
            ((FindController) controller.findCallbacks).clearFind();
        }
    }
}
