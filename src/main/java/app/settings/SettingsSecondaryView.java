/*
 * Final settings view that adds only a context constructor to ReaderSettingsView.
 */
package app.settings;

import android.content.Context;

public final class SettingsSecondaryView extends ReaderSettingsView {
    public SettingsSecondaryView(Context context) {
        super(context);
    }
}
