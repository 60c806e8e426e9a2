/*
 * Holds the reader option switches of a settings screen and connects each one to a listener that
 * writes one boolean into the settings through settingsManager. The listeners read settingsManager
 * at toggle time, so setSettingsManager may run before or after bindListeners, but toggles made
 * while it is null are not saved. This class never assigns the switch fields; any that are still
 * null when bindListeners runs get no listener. updateDependentViews enables or disables a group
 * of switches from the dimming switch's checked state.
 */
package app.settings;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.galmefen.settings_manager.SettingsController;

public abstract class SettingsView implements SettingsViewContract {

	/**
	 * Read by every toggle listener at the moment of the toggle, not captured when listeners are
	 * bound.
	 */
	public SettingsController settingsManager;
	public final Context context;
	public CompoundButton fontBoldSwitch;
	public CompoundButton fontItalicSwitch;
	public CompoundButton highlightSwitch;
	public CompoundButton zoomSwitch;
	public CompoundButton hyphenationSwitch;
	public CompoundButton dimmingSwitch;
	public CompoundButton dimmingHelperSwitch;
	public CompoundButton nightTextSwitch;
	public CompoundButton nightBackgroundSwitch;
	public CompoundButton autoBrightnessSwitch;
	public CompoundButton fullScreenSwitch;
	public CompoundButton pageTurnSwitch;
	public CompoundButton volumeKeySwitch;

	public SettingsView(Context context) {
		this.context = context;
	}

	@Override
	public final void bindListeners() {

		// Listener classes are matched to switches by mode number, not by class name. Each
		// listener's mode selects the value it writes; for example, ColorToggleListener mode 1
		// stores italic font.
		CompoundButton fontBoldSwitch = this.fontBoldSwitch;
		if (fontBoldSwitch != null) {
			fontBoldSwitch.setOnCheckedChangeListener(new SettingsToggleListener(this, 0));
		}

		CompoundButton fontItalicSwitch = this.fontItalicSwitch;
		if (fontItalicSwitch != null) {
			fontItalicSwitch.setOnCheckedChangeListener(new ColorToggleListener(this, 1));
		}

		CompoundButton highlightSwitch = this.highlightSwitch;
		if (highlightSwitch != null) {
			highlightSwitch.setOnCheckedChangeListener(new ThemeToggleListener(this, 1));
		}

		CompoundButton zoomSwitch = this.zoomSwitch;
		if (zoomSwitch != null) {
			// Besides setting zoom enabled, this listener requests the post-notification
			// permission when the switch is turned on.
			zoomSwitch.setOnCheckedChangeListener(new ReaderToggleListener(this, 1));
		}

		CompoundButton hyphenationSwitch = this.hyphenationSwitch;
		if (hyphenationSwitch != null) {
			hyphenationSwitch.setOnCheckedChangeListener(new SettingsToggleListener(this, 2));
		}

		CompoundButton dimmingSwitch = this.dimmingSwitch;
		if (dimmingSwitch != null) {
			// Mode 2 of this listener is the only toggle that also calls updateDependentViews.
			dimmingSwitch.setOnCheckedChangeListener(new ReadingToggleListener(this, 2));
		}

		CompoundButton dimmingHelperSwitch = this.dimmingHelperSwitch;
		if (dimmingHelperSwitch != null) {
			dimmingHelperSwitch.setOnCheckedChangeListener(
							new ColorToggleListener(this, 2));
		}

		CompoundButton nightTextSwitch = this.nightTextSwitch;
		if (nightTextSwitch != null) {
			nightTextSwitch.setOnCheckedChangeListener(new ReadingToggleListener(this, 0));
		}

		CompoundButton nightBackgroundSwitch = this.nightBackgroundSwitch;
		if (nightBackgroundSwitch != null) {
			nightBackgroundSwitch.setOnCheckedChangeListener(new ColorToggleListener(this, 0));
		}

		CompoundButton autoBrightnessSwitch = this.autoBrightnessSwitch;
		if (autoBrightnessSwitch != null) {
			autoBrightnessSwitch.setOnCheckedChangeListener(
							new ThemeToggleListener(this, 0));
		}

		CompoundButton fullScreenSwitch = this.fullScreenSwitch;
		if (fullScreenSwitch != null) {
			fullScreenSwitch.setOnCheckedChangeListener(new ReaderToggleListener(this, 0));
		}

		CompoundButton pageTurnSwitch = this.pageTurnSwitch;
		if (pageTurnSwitch != null) {
			pageTurnSwitch.setOnCheckedChangeListener(new SettingsToggleListener(this, 1));
		}

		CompoundButton volumeKeySwitch = this.volumeKeySwitch;
		if (volumeKeySwitch != null) {
			volumeKeySwitch.setOnCheckedChangeListener(new ReadingToggleListener(this, 1));
		}
	}

	@Override
	public final void setSettingsManager(SettingsController settingsController) {
		this.settingsManager = settingsController;
	}

	/**
	 * Each of the five switches is enabled only while dimmingSwitch is checked. When dimmingSwitch
	 * is null, none of them changes.
	 */
	public final void updateDependentViews() {
		if (this.dimmingSwitch != null) {
			View view = this.dimmingHelperSwitch;
			if (view != null) {
				view.setEnabled(this.dimmingSwitch.isChecked());
			}

			view = this.nightTextSwitch;
			if (view != null) {
				view.setEnabled(this.dimmingSwitch.isChecked());
			}

			view = this.nightBackgroundSwitch;
			if (view != null) {
				view.setEnabled(this.dimmingSwitch.isChecked());
			}

			view = this.autoBrightnessSwitch;
			if (view != null) {
				view.setEnabled(this.dimmingSwitch.isChecked());
			}

			view = this.fullScreenSwitch;
			if (view != null) {
				view.setEnabled(this.dimmingSwitch.isChecked());
			}
		}

	}
}
