/*
 * Inflates its layout, attaches the fragment only on first creation, and shows a titled action bar
 * whose Up arrow acts as Back.
 */
package com.galmefen.word_of_day;

import android.os.Bundle;

import com.galmefen.app.R;

/**
 * Hosts one WordOfDayFragment under the OALD10 title.
 */
public class WotDItemActivityOALD10 extends androidx.appcompat.app.AppCompatActivity {
    @Override
    public boolean onSupportNavigateUp() {
        // Up is routed to Back handling instead of parent-activity navigation, and returning true
        // reports the event as handled.
        super.onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wotd_oald10);

        // After a configuration change the fragment manager restores the earlier fragment itself,
        // so adding another here would put a duplicate in the container.
        if (savedInstanceState == null) {
            WordOfDayFragment fragment = new WordOfDayFragment();

            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_wotd_oald10, fragment)
                .commit();
        }

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar() may return null; the action bar setup is then skipped.
        if (actionBar == null) return;
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.word_of_day_manager_ui_oald10_title);
    }
}
