/*
 * When run, writes an icon id and a title into the controller's header state; it only assigns
 * fields and notifies nobody itself.
 */
package com.galmefen.article_manager;

/**
 * Shows an icon and title in the article screen's header.
 */
public final class ShowIconRunnable implements Runnable {
    public final ArticleControllerBase controller;
    public final int drawable;
    public final String title;

    public ShowIconRunnable(ArticleControllerBase controller, int drawable, String title) {
        this.controller = controller;
        this.drawable = drawable;
        this.title = title;
    }

    @Override
    public void run() {
        // A drawable of 0 means no header icon.
        controller.headerState.icon = drawable;
        controller.headerState.title = title;
    }
}
