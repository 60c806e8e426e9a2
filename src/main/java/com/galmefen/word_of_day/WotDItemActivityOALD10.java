package com.galmefen.word_of_day;

import android.os.Bundle;

import com.galmefen.app.R;

/**
 * Hosts one WordOfDayItemFragment under the OALD10 title.
 */
public class WotDItemActivityOALD10 extends androidx.appcompat.app.AppCompatActivity {
    @Override
    public boolean i() {
        super.onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wotd_oald10);

        // Runs only on first creation, not when saved state is being restored.
        if (savedInstanceState == null) {
            WordOfDayItemFragment fragment = new WordOfDayItemFragment();

            f()
                .a()
                .a(R.id.fragment_wotd_oald10, fragment)
                .b();
        }

        androidx.appcompat.app.ActionBar actionBar = h();
        // h() may return null; the action bar setup is then skipped.
        if (actionBar == null) return;
        actionBar.b(true);
        actionBar.a(true);
        actionBar.a(R.string.word_of_day_manager_ui_oald10_title);
    }
}
