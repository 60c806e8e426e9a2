/*
 * Shows each hint type once, backed by a boolean setting per type. showHint shows the dialog only
 * while that setting is unset, and first stores the hint's pending action for the dialog's button.
 * onHintShown sets the flag; showHint does not, so the caller decides when a hint counts as shown.
 */
package app.hint;

import androidx.fragment.app.FragmentManager;

import com.galmefen.settings_manager.SettingsManager;

import java.util.HashMap;

/**
 * The one-time hints: each type is shown once, and the settings remember which ones were shown.
 * A shown hint keeps its pending action here until its dialog is dismissed.
 */
public final class HintRegistry extends HintMessages {
    /**
     * The prefix is joined with the enum constant's name, for example SHOWN_KEY + "Quiz".
     */
    private static final String SHOWN_KEY = "com.galmefen.hint_manager.HINT_SHOWN_";
    private static final String DIALOG_TAG = "com.galmefen.hint_manager.HINT_DIALOG";

    public final HashMap<HintType, PendingHint> _pending_hints = new HashMap<>();
    public final SettingsManager settings;

    public HintRegistry(SettingsManager settings) {
        this.settings = settings;
    }

    @Override
    public boolean shouldShowHint(HintType hintType) {
        // An absent setting reads as FALSE, so a hint never marked still shows.
        return !settings.getSetting(Boolean.FALSE, SHOWN_KEY + hintType.name());
    }

    @Override
    public boolean showHint(HintType hintType, FragmentManager fragmentManager, PendingHint pendingHint) {
        // Null arguments or an already shown hint return false, and no dialog or pending action is
        // stored.
        if (hintType == null || fragmentManager == null || !shouldShowHint(hintType)) {
            return false;
        }
        // A later call for the same type replaces the earlier pending action.
        _pending_hints.put(hintType, pendingHint);
        SimpleHintDialog dialog = new SimpleHintDialog();
        android.os.Bundle args = new android.os.Bundle();
        args.putSerializable("com.galmefen.hint_manager.HINT_TYPE", hintType);
        dialog.setArguments(args);
        dialog.show(fragmentManager, DIALOG_TAG);
        return true;
    }

    @Override
    public void onHintShown(HintType hintType) {
        settings.setSetting(SHOWN_KEY + hintType.name(), Boolean.TRUE, true);
    }
}
