/*
 * Switch listener for three boolean settings on a SettingsView: mode 0 sets bold font, mode 1 sets
 * page turn, and any other mode sets hyphenation. Each case takes the settings from the view's
 * controller, changes one value and writes it back with setSettings, and skips the write when the
 * controller is null. The default case also requests the post-notification permission whenever the
 * switch is turned on, whether or not a controller is present.
 */
package app.settings;

import android.content.Context;
import android.widget.CompoundButton;

import app.notify.NotificationPermissions;

import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.SettingsController;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {

	public final SettingsView settingsView;
	/**
	 * Fixed at construction. SettingsView.bindListeners passes 0 for bold, 1 for page turn and 2
	 * for hyphenation.
	 */
	public final int mode;
	public SettingsToggleListener(SettingsView settingsView, int mode) {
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
					applicationSettings.setFontBold(isChecked);
					settingsView.settingsManager.setSettings(applicationSettings);
				}
				break;
			}
			case 1: {
				SettingsView settingsView = this.settingsView;
				SettingsController settingsController = settingsView.settingsManager;
				if (settingsController != null) {
					ApplicationSettings applicationSettings = settingsController.getSettings();
					applicationSettings.setPageTurn(isChecked);
					settingsView.settingsManager.setSettings(applicationSettings);
				}
				break;
			}
			default: {
				SettingsView settingsView = this.settingsView;
				SettingsController settingsController = settingsView.settingsManager;
				if (settingsController != null) {
					ApplicationSettings applicationSettings = settingsController.getSettings();
					applicationSettings.setHyphenation(isChecked);
					settingsView.settingsManager.setSettings(applicationSettings);
				}
				Context context = button.getContext();
				if (isChecked) {
					NotificationPermissions.requestPostNotificationPermission(context, null, null);
				}
			}
		}
	}
}
