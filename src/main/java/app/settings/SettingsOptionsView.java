/*
 * Fills inherited switch fields from an inflated layout and sets their checked states from the
 * current application settings. It then shows or hides the highlight switch depending on which
 * dictionary the download controller reports as selected. bindViews must run before updateViews,
 * because updateViews reads only the fields bindViews assigns. Any switch missing from the layout
 * stays null and is skipped each time.
 */
package app.settings;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.settings_manager.ApplicationSettings;

import events.EventBus;

public final class SettingsOptionsView extends SettingsView {
    /**
     * Compared in updateViews against the selected dictionary's ID; a match hides the highlight
     * switch.
     */
    public static final Dictionary.DictionaryId dictionaryId = new Dictionary.DictionaryId("13155");

    /**
     * Looks up each switch by resource ID; only the bold switch gets its label built here.
     */
    @Override
    public final void bindViews(View view) {
        this.fontBoldSwitch = (CompoundButton) view.findViewById(2131296917);
        if (this.fontBoldSwitch != null) {
            // Both strings are joined into one HTML label: the first as the main text, a tiny
            // line-break spacer, then the second in italic sans-serif.
            String string = this.context.getString(2131820987);
            String string2 = this.context.getString(2131820988);
            this.fontBoldSwitch.setText(Html.fromHtml(string + "<br><small><small><small><br></small></small></small><font face=\"sans-serif\"><i>" + string2 + "</i></font>"));
        }
        // A lookup that finds no view leaves its field null, which updateViews checks before each
        // use.
        this.fontItalicSwitch = (CompoundButton) view.findViewById(2131296916);
        this.highlightSwitch = (CompoundButton) view.findViewById(2131296684);
        this.zoomSwitch = (CompoundButton) view.findViewById(2131296834);
        this.hyphenationSwitch = (CompoundButton) view.findViewById(2131296835);
        this.dimmingSwitch = (CompoundButton) view.findViewById(2131296748);
        this.dimmingHelperSwitch = (CompoundButton) view.findViewById(2131296627);
        this.nightTextSwitch = (CompoundButton) view.findViewById(2131296623);
        this.nightBackgroundSwitch = (CompoundButton) view.findViewById(2131296626);
        this.autoBrightnessSwitch = (CompoundButton) view.findViewById(2131296624);
        this.fullScreenSwitch = (CompoundButton) view.findViewById(2131296625);
        this.pageTurnSwitch = (CompoundButton) view.findViewById(2131296622);
        this.volumeKeySwitch = (CompoundButton) view.findViewById(2131296621);
    }

    /**
     * Copies each setting onto its switch, then sets the highlight switch's visibility.
     */
    @Override
    public final void updateViews() {
        // With no settings manager no checked states change, but the visibility step below still
        // runs.
        if (this.settingsManager != null) {
            ApplicationSettings settings = this.settingsManager.getSettings();
            if (this.fontBoldSwitch != null) {
                this.fontBoldSwitch.setChecked(settings.isFontBold());
            }
            if (this.fontItalicSwitch != null) {
                this.fontItalicSwitch.setChecked(settings.isFontItalic());
            }
            if (this.highlightSwitch != null) {
                // An unset value counts as enabled
                Boolean highlightEnabled = settings.highlightEnabled;
                this.highlightSwitch.setChecked(highlightEnabled != null ? highlightEnabled.booleanValue() : true);
            }
            if (this.zoomSwitch != null) {
                this.zoomSwitch.setChecked(settings.isZoomEnabled());
            }
            if (this.hyphenationSwitch != null) {
                this.hyphenationSwitch.setChecked(settings.isHyphenationEnabled());
            }
            // The next six switches read from the nested display settings rather than from
            // top-level getters.
            if (this.dimmingSwitch != null) {
                this.dimmingSwitch.setChecked(settings.getDisplaySettings().isDimming());
            }
            if (this.dimmingHelperSwitch != null) {
                this.dimmingHelperSwitch.setChecked(settings.getDisplaySettings().isDimmingHelper());
            }
            if (this.nightTextSwitch != null) {
                this.nightTextSwitch.setChecked(settings.getDisplaySettings().isNightText());
            }
            if (this.nightBackgroundSwitch != null) {
                this.nightBackgroundSwitch.setChecked(settings.getDisplaySettings().isNightBackground());
            }
            if (this.autoBrightnessSwitch != null) {
                this.autoBrightnessSwitch.setChecked(settings.getDisplaySettings().isAutoBrightness());
            }
            if (this.fullScreenSwitch != null) {
                this.fullScreenSwitch.setChecked(settings.getDisplaySettings().isFullScreen());
            }
            // Called after the display switches have their new states and before the page-turn and
            // volume-key switches are set.
            updateDependentViews();
            if (this.pageTurnSwitch != null) {
                this.pageTurnSwitch.setChecked(settings.isPageTurn());
            }
            if (this.volumeKeySwitch != null) {
                this.volumeKeySwitch.setChecked(settings.isVolumeKey());
            }
        }
        // Fetched outside the settings-manager check, so the visibility step runs even when
        // settingsManager is null.
        DownloadController downloadController = EventBus.getDownloadController();
        // The switch shows when no dictionary or another dictionary is active, and otherwise takes
        // no layout space.
        if (this.highlightSwitch != null) {
            // The highlight option is hidden while this dictionary is active
            this.highlightSwitch.setVisibility((downloadController.getSelectedDictionaryAndDirection() == null || !downloadController.getSelectedDictionaryAndDirection().getDictionaryId().equals(dictionaryId)) ? View.VISIBLE : View.GONE);
        }
    }

    public SettingsOptionsView(Context context) {
        super(context);
    }
}
