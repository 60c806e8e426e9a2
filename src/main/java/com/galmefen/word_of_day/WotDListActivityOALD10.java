package com.galmefen.word_of_day;

import android.os.Bundle;

import com.galmefen.app.R;

/**
 * Hosts one WotDListFragment under the OALD10 title.
 */
public class WotDListActivityOALD10 extends androidx.appcompat.app.AppCompatActivity {
    @Override
    public boolean i() {
        super.onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wotd_list);

        // Runs only on first creation, not when saved state is being restored.
        if (savedInstanceState == null) {
            WotDListFragment fragment = new WotDListFragment();

            f()
                    .a()
                    .a(R.id.fragment_frame, fragment)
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
