/*
 * A Runnable carrying one of two payloads. The first constructor stores settings under the
 * caller's kind. The second fixes kind 3 and stores the page HTML with its article. run tests only
 * for kind 2; every other kind falls to the default branch.
 */
package common;

import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.settings_manager.ApplicationSettings;

/**
 * The article controller's state changes; kind picks the change. Kind 2 copies changed settings
 * into the view state; kind 3 hands a page the engine rendered for find in article (or again
 * without it) to the controller's dictionaryResults.
 */
public final class ControllerRunnable implements Runnable {
    public final int kind;
    public final ArticleControllerBase controller;
    /**
     * Holds the ApplicationSettings from the first constructor or the HTML string from the second;
     * run casts or forwards it according to kind.
     */
    public final Object value;
    /**
     * Null when built from settings.
     */
    public final ArticleInfo article;

    public ControllerRunnable(int kind, ArticleControllerBase controller, ApplicationSettings settings) {
        this.kind = kind;
        this.controller = controller;
        this.value = settings;
        this.article = null;
    }

    public ControllerRunnable(ArticleControllerBase controller, ArticleInfo article, String html) {
        this.kind = 3;
        this.controller = controller;
        this.value = html;
        this.article = article;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                // The HTML constructor always sets kind 3, so only the settings constructor can
                // produce kind 2 and this cast holds for it.
                ApplicationSettings settings = (ApplicationSettings) value;
                controller.viewState.showTitles = settings.isTitlesVisible();
                controller.viewState.showSubtitles = settings.isSubtitlesVisible();
                controller.viewState.isCompact = settings.getArticleSettings().isCompact();
                controller.viewState.showImages = settings.getArticleSettings().isShowImages();
                controller.viewState.showSounds = settings.getArticleSettings().isShowSounds();
                controller.viewState.showTranscriptions = settings.getArticleSettings().isShowTranscriptions();
                controller.viewState.showAlternatives = settings.getArticleSettings().isShowAlternatives();
                controller.viewState.showExamples = settings.getArticleSettings().isShowExamples();
                // toArray with an empty array returns a new array, so later changes to the
                // settings' id collection do not reach the view state.
                controller.viewState.dictionaryIds = settings.getDictionaryIds().toArray(new String[0]);
                return;
            default:
                // A null page is dropped, and dictionaryResults gets no event.
                if (value != null) {
                    controller.dictionaryResults.onNext(value);
                }
        }
    }
}
