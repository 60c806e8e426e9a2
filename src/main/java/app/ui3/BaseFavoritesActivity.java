/*
 * Hosts a single favorites fragment in an activity whose action bar has an up arrow. Subclasses
 * supply the fragment and the title text. onCreate adds the fragment only on first creation and
 * then sets up the action bar.
 */
package app.ui3;

import android.os.Bundle;
import com.galmefen.favorites_manager.BaseFavoritesFragment;
import com.galmefen.favorites_manager.FavoritesFolderFragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseFavoritesActivity extends AppCompatActivity {
    /**
     * Assigned only when onCreate creates the fragment; after a recreation from saved state it is
     * not set here.
     */
    public BaseFavoritesFragment favoritesFragment;

    public abstract FavoritesFolderFragment createFavoritesManager();

    public abstract String getTitleText();

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves exactly like Back.
        super.onBackPressed();
        return true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_favorites_sd);
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the earlier fragment, so adding another here would duplicate it.
        if (bundle == null) {
            BaseFavoritesFragment createdFragment = createFavoritesManager();
            this.favoritesFragment = createdFragment;
            androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Tagged with the base class's string form, so the fragment can be found again by that
            // tag.
            transaction.add(R.id.fragment_container, createdFragment, BaseFavoritesFragment.class.toString());
            transaction.commit();
        }
        ActionBar actionBar = getSupportActionBar();
        // When the theme provides no action bar, the title and up arrow are skipped.
        if (actionBar != null) {
            actionBar.setTitle(getTitleText());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
