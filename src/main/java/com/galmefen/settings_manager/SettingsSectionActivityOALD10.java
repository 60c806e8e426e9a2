/*
 * Hosts one settings section in a single activity, picking the fragment from the section name in
 * the launching intent's extras. On first creation, the name is parsed into a SettingsSection,
 * mapped to a fragment, and added to the layout's container. If no fragment can be chosen, the
 * activity closes. The action bar's Up arrow acts as Back.
 */
package com.galmefen.settings_manager;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import com.galmefen.settings_ui.R;

public class SettingsSectionActivityOALD10 extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_section_oald10);

        // Only on first creation; after recreation the fragment manager restores the fragment
        // added earlier, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = null;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String extra = extras.getString("SELECTED_SETTINGS_SECTION_EXTRA", null);
                if (extra != null) {
                    // valueOf throws IllegalArgumentException when the extra does not exactly
                    // match a constant name.
                    SettingsSection section = SettingsSection.valueOf(extra);
                    switch (section) {
                        case General:
                            fragment = new GeneralSettingsFragment();
                            break;
                        case NotificationsAndStatistics:
                            fragment = new HtmlLinksFragment();
                            break;
                        case MyView:
                            fragment = new SettingsSectionFragment();
                            break;
                    }
                }
            }
            // Missing extras, a missing key or a section with no matching case leaves fragment
            // null, so the activity finishes.
            if (fragment == null) {
                finish();
            }
            else {
                getSupportFragmentManager().
                        beginTransaction().
                        add(R.id.settings_section_fragment, fragment).
                        commit();
            }
        }

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation runs the same path as the Back button, returning to the previous screen.
        super.onBackPressed();
        return true;
    }
}
