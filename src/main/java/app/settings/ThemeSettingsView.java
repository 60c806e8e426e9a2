/*
 * Drives the theme part of a settings screen: an auto-theme switch, a clickable theme name that
 * opens a picker, and a hint shown when theme choice is unavailable. Subclasses supply the picker
 * and the display name for each theme. updateViews reads the current settings and decides whether
 * the controls are usable. The switch writes auto theme through ReaderToggleListener mode 2, which
 * casts its view to this type.
 */
package app.settings;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.darkmode.ThemeMode;
import locale.LocaleUtils;

import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.SettingsController;

public abstract class ThemeSettingsView implements SettingsViewContract {

	public final Context context;
	public TextView hintView;
	public CompoundButton themeSwitch;
	public TextView themeNameView;
	public SettingsController settingsManager;

	public abstract void openThemePicker();

	public abstract String themeName(ThemeMode theme);

	public ThemeSettingsView(Context context) {
		this.context = context;
	}

	@Override
	public final void bindListeners() {
		CompoundButton themeSwitch = this.themeSwitch;
		if (themeSwitch != null) {
			themeSwitch.setOnCheckedChangeListener(
					new ReaderToggleListener(this, 2));
		}

		TextView themeNameView = this.themeNameView;
		if (themeNameView != null) {
			themeNameView.setOnClickListener(new SettingsClickListener(0, this));
		}

	}

	@Override
	public final void updateViews() {
		SettingsController settingsController = this.settingsManager;
		if (settingsController != null) {
			ApplicationSettings applicationSettings = settingsController.getSettings();
			TextView textView = this.hintView;
			if (textView != null && this.themeSwitch != null && this.themeNameView != null) {
				// Counts as night mode only if LocaleUtils reports support and either auto theme
				// is set or the chosen theme is Dark.
				boolean isNightMode = LocaleUtils.isNightModeSupported() &&
					(applicationSettings.isAutoTheme() || applicationSettings.getTheme().equals(ThemeMode.Dark));
				// Controls are usable on API 29 and above when support is reported off or
				// isNightMode is true. For example, API 30 with support and a Light, non-auto
				// theme fails both tests, so the hint shows and both controls are disabled. When
				// usable, the name view is disabled while auto theme is on.
				if (Build.VERSION.SDK_INT >= 29 && (!LocaleUtils.isNightModeSupported() || isNightMode)) {
					textView.setVisibility(View.GONE);
					this.themeSwitch.setEnabled(true);
					this.themeSwitch.setChecked(applicationSettings.isAutoTheme());
					this.themeNameView.setEnabled(!applicationSettings.isAutoTheme());
				} else {
					textView.setVisibility(View.VISIBLE);
					this.themeSwitch.setEnabled(false);
					this.themeNameView.setEnabled(false);
				}

				// The name is set in both branches, so it shows the stored theme even while
				// disabled.
				this.themeNameView.setText(this.themeName(applicationSettings.getTheme()));
			}
		}
	}

	@Override
	public final void setSettingsManager(SettingsController settingsController) {
		this.settingsManager = settingsController;
	}
}
