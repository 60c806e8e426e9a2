/*
 * Switches the navigation controller to the NewsList screen, then opens the news using the mode
 * given at construction, in that order on every run.
 */
package app.ui;

import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.navigation_manager.NavigationController2;

import screens.ScreenType;

public final class ShowNewsListRunnable implements Runnable {
    public final BaseNavigationUi navigationUi;
    public final int mode;

    public ShowNewsListRunnable(BaseNavigationUi baseNavigationUi, int i) {
        this.navigationUi = baseNavigationUi;
        this.mode = i;
    }

    @Override
    public final void run() {
        ScreenType navigationItem = ScreenType.NewsList;
        NavigationController2 navigationController = this.navigationUi.controller;
        navigationController.setCurrentScreen(navigationItem);
        navigationController.openNews(this.mode);
    }
}
