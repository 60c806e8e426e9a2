/*
 * When run, stores the captured size as the controller's viewState.textScale and does nothing
 * else, so any redraw is up to other code.
 */
package com.galmefen.article_manager;

public final class TextSizeUpdater implements Runnable {
    public final ArticleControllerBase2 controller;
    public final float textSize;

    public TextSizeUpdater(ArticleControllerBase2 articleControllerBase2, float f) {
        this.controller = articleControllerBase2;
        this.textSize = f;
    }

    @Override
    public final void run() {
        this.controller.viewState.textScale = this.textSize;
    }
}
