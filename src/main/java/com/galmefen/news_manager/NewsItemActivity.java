package com.galmefen.news_manager;

import android.os.Bundle;

import com.galmefen.resources.R;

public class NewsItemActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override // androidx.appcompat.app.AppCompatActivity
    public boolean i() {
        super.onBackPressed();
        return true;
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.news_item_activity);
        // The fragment is added only on a fresh start, when the bundle is null. On recreation from
        // saved state, no new fragment is added here.
        if (bundle == null) {
            NewsFragment newsFragment = new NewsFragment();
            f().a().a(R.id.news_item_fragment, newsFragment).b();
        }
        androidx.appcompat.app.ActionBar actionBar = h();
        if (actionBar != null) {
            actionBar.b(true);
            actionBar.a(true);
            actionBar.a(R.string.utils_slovoed_ui_nav_bar_menu_item_news);
        }
    }
}
