/*
 * Switch listener for two display settings on a SettingsView: mode 0 sets auto brightness, and any
 * other mode sets the highlight flag directly on the settings object. Like the other toggle
 * listeners, it edits the object returned by getSettings and hands it back to setSettings, and
 * does nothing when the controller is null.
 */
package app.settings;

import android.widget.CompoundButton;

import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.SettingsController;

public final class ThemeToggleListener implements CompoundButton.OnCheckedChangeListener {

	public final SettingsView settingsView;
	public final int mode;
	public ThemeToggleListener(SettingsView settingsView, int mode) {
		this.mode = mode;
		this.settingsView = settingsView;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		switch (mode) {
			case 0: {
				SettingsView settingsView = this.settingsView;
				SettingsController settingsController = settingsView.settingsManager;
				if (settingsController != null) {
					ApplicationSettings applicationSettings = settingsController.getSettings();
					applicationSettings.getDisplaySettings().setAutoBrightness(isChecked);
					settingsView.settingsManager.setSettings(applicationSettings);
				}
				break;
			}
			default: {
				SettingsView settingsView = this.settingsView;
				SettingsController settingsController = settingsView.settingsManager;
				if (settingsController != null) {
					ApplicationSettings applicationSettings = settingsController.getSettings();
					// Writes the public field instead of calling a setter; the change is passed on
					// only by the setSettings call below.
					applicationSettings.highlightEnabled = isChecked;
					settingsView.settingsManager.setSettings(applicationSettings);
				}
			}
		}
	}
}
