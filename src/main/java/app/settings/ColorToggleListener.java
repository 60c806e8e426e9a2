/*
 * Switch listener that writes one boolean setting chosen by mode: 0 sets the night background in
 * the display settings, 1 sets italic font, and any other mode sets the dimming helper. Each case
 * reads the settings from the SettingsView's controller, changes one value and hands the object
 * back with setSettings. When the controller is null, the toggle is ignored and nothing is stored.
 * SettingsView.bindListeners creates the instances.
 */
package app.settings;

import android.widget.CompoundButton;

import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.SettingsController;

public final class ColorToggleListener implements CompoundButton.OnCheckedChangeListener {

	public final SettingsView settingsView;
	/**
	 * Fixed at construction. Every value other than 0 and 1 falls to the default case.
	 */
	public final int mode;
	public ColorToggleListener(SettingsView settingsView, int mode) {
		this.mode = mode;
		this.settingsView = settingsView;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		switch (mode) {
			case 0: {
				SettingsView settingsView = this.settingsView;
				SettingsController settingsController = settingsView.settingsManager;
				// Read, change, write back: the new value is passed on only through setSettings,
				// after the object returned by getSettings has been changed.
				if (settingsController != null) {
					ApplicationSettings applicationSettings = settingsController.getSettings();
					applicationSettings.getDisplaySettings().setNightBackground(isChecked);
					settingsView.settingsManager.setSettings(applicationSettings);
				}
				break;
			}
			case 1: {
				SettingsView settingsView = this.settingsView;
				SettingsController settingsController = settingsView.settingsManager;
				if (settingsController != null) {
					ApplicationSettings applicationSettings = settingsController.getSettings();
					applicationSettings.setFontItalic(isChecked);
					settingsView.settingsManager.setSettings(applicationSettings);
				}
				break;
			}
			default: {
				SettingsView settingsView = this.settingsView;
				SettingsController settingsController = settingsView.settingsManager;
				if (settingsController != null) {
					ApplicationSettings applicationSettings = settingsController.getSettings();
					applicationSettings.getDisplaySettings().setDimmingHelper(isChecked);
					settingsView.settingsManager.setSettings(applicationSettings);
				}
			}
		}
	}
}
