/*
 * Common steps for a settings panel: bind its views, attach listeners, receive a settings
 * controller and refresh the controls from it.
 */
package app.settings;

import android.view.View;

import com.galmefen.settings_manager.SettingsController;

public interface SettingsViewContract {

	void bindListeners();

	void bindViews(View view);

	void updateViews();

	void setSettingsManager(SettingsController settingsController);
}
