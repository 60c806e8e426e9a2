/*
 * Hosts a single news article screen. It inflates news_item_activity, places a WebArticleFragment
 * into the news_item_fragment container on first creation, and shows an action bar with the news
 * title and an Up arrow.
 */
package com.galmefen.news_manager;

import android.os.Bundle;

import com.galmefen.resources.R;

public class NewsItemActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override // androidx.appcompat.app.AppCompatActivity
    public boolean onSupportNavigateUp() {
        // Up behaves like the back button, returning to the previous screen instead of navigating
        // to a declared parent activity.
        super.onBackPressed();
        return true;
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.news_item_activity);
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy in the container.
        if (bundle == null) {
            app.news.WebArticleFragment newsFragment = new app.news.WebArticleFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.news_item_fragment, newsFragment).commit();
        }
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.utils_slovoed_ui_nav_bar_menu_item_news);
        }
    }
}
