/*
 * Controller listener contract that adds a no-argument refresh callback.
 */
package com.galmefen.news_manager;

public interface NewsRefreshListener extends NewsController.ControllerListener {
    void onRefresh();
}
