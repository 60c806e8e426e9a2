/*
 * Controller listener contract that adds a callback receiving the new visibility flag.
 */
package com.galmefen.news_manager;

public interface NewsVisibilityListener extends NewsController.ControllerListener {
    void onVisibilityChanged(boolean visible);
}
