/*
 * Switch listener for three boolean settings on a SettingsView: mode 0 sets night text, mode 1
 * sets the volume key option, and any other mode sets dimming. Each case reads the settings from
 * the view's controller, changes one value and writes it back with setSettings, and does nothing
 * when the controller is null. Only the dimming case then calls updateDependentViews, so the
 * switches whose enabled state follows dimming are refreshed right after it changes.
 */
package app.settings;

import android.widget.CompoundButton;

import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.SettingsController;

public final class ReadingToggleListener implements CompoundButton.OnCheckedChangeListener {

	public final SettingsView settingsView;
	public final int mode;
	public ReadingToggleListener(SettingsView settingsView, int mode) {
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
					applicationSettings.getDisplaySettings().setNightText(isChecked);
					settingsView.settingsManager.setSettings(applicationSettings);
				}
				break;
			}
			case 1: {
				SettingsView settingsView = this.settingsView;
				SettingsController settingsController = settingsView.settingsManager;
				if (settingsController != null) {
					ApplicationSettings applicationSettings = settingsController.getSettings();
					applicationSettings.setVolumeKey(isChecked);
					settingsView.settingsManager.setSettings(applicationSettings);
				}
				break;
			}
			default: {
				SettingsView settingsView = this.settingsView;
				SettingsController settingsController = settingsView.settingsManager;
				if (settingsController != null) {
					ApplicationSettings applicationSettings = settingsController.getSettings();
					applicationSettings.getDisplaySettings().setDimming(isChecked);
					settingsView.settingsManager.setSettings(applicationSettings);
					// This call sits inside the null check, so without a controller the dependent
					// switches are not refreshed either.
					settingsView.updateDependentViews();
				}
			}
		}
	}
}
