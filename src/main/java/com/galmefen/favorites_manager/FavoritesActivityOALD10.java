/*
 * Hosts one FavoritesFolderFragment, tagged with its class name, and sends the action bar's up
 * button to it. The fragment is added only on a fresh start; after recreation the fragment manager
 * restores it, so the field stays null until the up handler finds it by the same tag. Up first
 * asks the fragment to go up a level, and the activity falls back to back-press handling only when
 * the fragment declines.
 */
package com.galmefen.favorites_manager;

import android.os.Bundle;

import com.galmefen.resources.R;

public class FavoritesActivityOALD10 extends androidx.appcompat.app.AppCompatActivity {

    private FavoritesFolderFragment favoritesFragment;

    @Override
    public boolean onSupportNavigateUp() {

        if (favoritesFragment == null) {
            // The lookup tag must match the one used when the fragment is added in onCreate, or a
            // restored fragment is never found.
            favoritesFragment = (FavoritesFolderFragment) getSupportFragmentManager().findFragmentByTag(FavoritesFolderFragment.class.toString());
        }

        if (favoritesFragment != null && favoritesFragment.navigateUp()) {
            return true;
        }

        // Reached when no fragment exists or it reports nothing to navigate up from.
        super.onBackPressed();

        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorites_oald10);
        if (savedInstanceState == null) {

            favoritesFragment = new FavoritesFolderFragment();

            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.favorites_fragment, favoritesFragment, FavoritesFolderFragment.class.toString())
                .commit();
        }

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.favorites_manager_ui_oald10_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
