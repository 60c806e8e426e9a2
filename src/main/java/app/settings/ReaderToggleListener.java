/*
 * Switch listener whose mode picks both the setting and the view type. Mode 0 sets full screen and
 * mode 1 sets zoom enabled, both through a SettingsView; any other mode sets auto theme through a
 * ThemeSettingsView. Each case reads the settings from that view's controller, changes one value
 * and stores it with setSettings, and skips the store when the controller is null. Turning mode 1
 * on also requests the post-notification permission.
 */
package app.settings;

import android.content.Context;
import android.widget.CompoundButton;

import app.notify.NotificationPermissions;

import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.SettingsController;

public final class ReaderToggleListener implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Held as the shared interface because both view types use this listener. The cast in each
	 * case must match the mode, or the first toggle throws ClassCastException.
	 */
	public final SettingsViewContract settingsView;
	public final int mode;
	public ReaderToggleListener(SettingsViewContract settingsViewContract, int mode) {
		this.mode = mode;
		this.settingsView = settingsViewContract;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		switch (mode) {
			case 0: {
				SettingsView settingsView = (SettingsView) this.settingsView;
				SettingsController settingsController = settingsView.settingsManager;
				if (settingsController != null) {
					ApplicationSettings applicationSettings = settingsController.getSettings();
					applicationSettings.getDisplaySettings().setFullScreen(isChecked);
					settingsView.settingsManager.setSettings(applicationSettings);
				}
				break;
			}
			case 1: {
				SettingsView settingsView = (SettingsView) this.settingsView;
				SettingsController settingsController = settingsView.settingsManager;
				if (settingsController != null) {
					ApplicationSettings applicationSettings = settingsController.getSettings();
					applicationSettings.setZoomEnabled(isChecked);
					settingsView.settingsManager.setSettings(applicationSettings);
				}
				// The permission request runs even without a controller, but only when the switch
				// is turned on; turning it off requests nothing.
				Context context = button.getContext();
				if (isChecked) {
					NotificationPermissions.requestPostNotificationPermission(context, null, null);
				}
				break;
			}
			default: {
				ThemeSettingsView themeSettingsView = (ThemeSettingsView) settingsView;
				SettingsController settingsController = themeSettingsView.settingsManager;
				if (settingsController != null) {
					ApplicationSettings applicationSettings = settingsController.getSettings();
					applicationSettings.setAutoTheme(isChecked);
					themeSettingsView.settingsManager.setSettings(applicationSettings);
				}
			}
		}
	}
}
