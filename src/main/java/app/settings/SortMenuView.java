/*
 * Theme settings view that binds a switch, a theme-name label and a hint label, and maps theme
 * modes to display strings. Picking a theme opens a popup menu anchored on the name label. Clicks
 * on its items go to a DispatchingCallback that holds this view.
 */
package app.settings;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.darkmode.ThemeMode;
import app.ui.DispatchingCallback;
import androidx.appcompat.widget.PopupMenu;

public final class SortMenuView extends ThemeSettingsView {
    @Override
    public final void bindViews(View view) {
        this.themeSwitch = (CompoundButton) view.findViewById(2131296352);
        this.themeNameView = (TextView) view.findViewById(2131296350);
        this.hintView = (TextView) view.findViewById(2131296351);
    }

    @Override
    public final String themeName(ThemeMode theme) {
        // Chooses by enum position: constants 0 and 1 get their own strings, and every later
        // constant shares the default string.
        switch (theme.ordinal()) {
            case 0:
                return this.context.getString(2131821006);
            case 1:
                return this.context.getString(2131821005);
            default:
                return this.context.getString(2131821008);
        }
    }

    @Override
    public final void openThemePicker() {
        // Anchored to the label bound in bindViews, so bindViews must run first.
        PopupMenu menuAttacher = new PopupMenu(this.context, this.themeNameView);
        menuAttacher.getMenuInflater().inflate(2131558407, menuAttacher.getMenu());
        menuAttacher.setOnMenuItemClickListener(new DispatchingCallback(8, this));
        menuAttacher.show();
    }

    public SortMenuView(Context context) {
        super(context);
    }
}
