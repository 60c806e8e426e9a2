package runnables;

import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.ArticleManager;
import com.galmefen.sound_manager.AudioPlayer;
import com.galmefen.sound_manager.DictionarySoundManager;

/**
 * The article controller's copies of other managers' state; kind 5 takes the article manager's
 * text scale, kind 6 whether a sound plays.
 */
public final class StateRunnable implements Runnable {
    public final int kind;
    public final ArticleControllerBase controller;

    public StateRunnable(int kind, ArticleControllerBase controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                controller.viewState.textScale = ((ArticleManager) controller.articleManager).fontScale;
                return;
            case 6:
                controller.flags.soundPlaying = ((AudioPlayer) ((DictionarySoundManager) controller.soundManager).player).playing;
                return;
            default:
        }
    }
}
