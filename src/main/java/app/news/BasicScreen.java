/*
 * NewsPresenter that passes its dependencies straight to the base class and overrides updateView
 * with an empty body, so view updates the base requests have no effect.
 */
package app.news;

import com.galmefen.settings_manager.SettingsManager;
import navigation.NavigationBridge;
import dictionary.selection.SelectionObserverBase;

public final class BasicScreen extends NewsPresenter {
    public BasicScreen(SettingsStore settingsStore, SelectionObserverBase selectionObserverBase, SettingsManager settingsManager, NavigationBridge navigationBridge) {
        super(settingsStore, selectionObserverBase, settingsManager, navigationBridge);
    }

    @Override
    public final void updateView() {
    }
}
