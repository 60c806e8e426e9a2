package com.galmefen.article_manager;

/**
 * Sets the article text scale of every article screen through the controller's manager.
 */
public final class TextScaleTask implements Runnable {
    public final ArticleControllerBase controller;
    public final float scale;

    public TextScaleTask(ArticleControllerBase controller, float scale) {
        this.controller = controller;
        this.scale = scale;
    }

    @Override
    public void run() {
        controller.articleManager.setTextSize(scale);
    }
}
