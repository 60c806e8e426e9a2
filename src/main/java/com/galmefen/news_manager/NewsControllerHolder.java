/*
 * Process-wide static slot for one shared NewsIntentKeys instance; it stays null until
 * setController is called, and each later call replaces it.
 */
package com.galmefen.news_manager;

public class NewsControllerHolder {
    private static NewsIntentKeys controller = null;

    public static NewsIntentKeys getController() {
        return controller;
    }

    public static void setController(NewsIntentKeys newsController) {
        controller = newsController;
    }
}
