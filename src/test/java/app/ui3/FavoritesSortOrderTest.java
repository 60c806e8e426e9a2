/*
 * Checks that a sort mode set through one FavoritesFragment is kept in the shared
 * BaseSettingsManager. A new fragment with the same key reads it back, while a fragment with
 * another key gets ALPHABETICALLY_ASCENDING.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.galmefen.settings_manager.BaseSettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sort order chosen on a favourites list is kept per controller key.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesSortOrderTest {

    private static FavoritesFragment controller(BaseSettingsManager settings, String key) {
        return new FavoritesFragment(null, null, settings, null, null, null, new FavoritesSorter(), null, key, null, false);
    }

    @Test
    public void chosenSortOrderIsReadBackUnderTheSameKeyOnly() {
        BaseSettingsManager settings = new BaseSettingsManager(RuntimeEnvironment.getApplication());
        // The fourth entry of the sort menu.
        controller(settings, "DEFAULT_CONTROLLER").setSortMode(3);

        assertEquals(SortOption.BY_DATE_DESCENDING, controller(settings, "DEFAULT_CONTROLLER").getSortOption());
        assertEquals(SortOption.ALPHABETICALLY_ASCENDING, controller(settings, "ADD_IN_DIRECTORY1").getSortOption());
    }
}
