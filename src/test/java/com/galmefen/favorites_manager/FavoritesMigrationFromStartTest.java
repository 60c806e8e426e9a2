/*
 * Stores favourites in the settings in the form the older app used and checks that the app lists
 * them in Favourites after it starts. The folder structure goes under
 * "FAVORITES_DIRECTORY_STRUCTURE_SAVE_KEY" as a PersistentDirectory tree. Each folder's words go
 * under "FAVORITES_SAVE_KEY" plus the folder name, and the root's own words go under the bare key.
 * All of it is written before FromStart.start runs.
 */
package com.galmefen.favorites_manager;

import static org.junit.Assert.assertEquals;

import com.galmefen.engine.SlovoedEngine;
import com.galmefen.native_engine.PersistentArticle;
import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.MainActivity;
import com.galmefen.slovoed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import events.EventBus;
import screens.ScreenType;

/** The old favourites that the older app's settings kept move into Favourites at the start. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesMigrationFromStartTest {

    @Test
    public void theOldFavouritesTheSettingsKeptAreListed() throws Exception {
        // ember at the top, anchor in the folder Old, as the older app's settings kept them
        PersistentDirectory root = new PersistentDirectory("FAVORITES_SAVE_KEY");
        // The tree's root carries the bare key as its name and has one child folder, Old.
        root.getChildDirectories().add(new PersistentDirectory("Old"));
        EventBus.settingsManager.setSetting("FAVORITES_DIRECTORY_STRUCTURE_SAVE_KEY", root, true);
        EventBus.settingsManager.setSetting("FAVORITES_SAVE_KEY",
                new PersistentArticle[] {new PersistentArticle("13155", SlovoedEngine.serializeArticle(0, 8, null), null)}, true);
        EventBus.settingsManager.setSetting("FAVORITES_SAVE_KEYOld",
                new PersistentArticle[] {new PersistentArticle("13155", SlovoedEngine.serializeArticle(0, 1, null), null)}, true);

        // The app starts only after the settings hold the old data, so its start-up reads them.
        MainActivity main = FromStart.start();
        FromStart.openEntry(main, ScreenType.Favorites);
        FavoritesFolderFragment favorites = (FavoritesFolderFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        // The wait asks for exactly one top-level folder, Old, and an unlocked manager.
        FromStart.waitFor(() -> favorites.controller.getFolderCount() == 1 && !favorites.controller.favoritesManager.isLocked());
        // ember, the root's word, is shown at the top level.
        assertEquals(List.of("ember"), FavoritesFoldersFromStartTest.shownWords(favorites));
        FavoritesFoldersFromStartTest.row(favorites, "Old").performClick();
        // Opening Old shows anchor, the word stored under "FAVORITES_SAVE_KEYOld".
        FromStart.waitFor(() -> FavoritesFoldersFromStartTest.shownWords(favorites).equals(List.of("anchor")));
        assertEquals(List.of("anchor"), FavoritesFoldersFromStartTest.shownWords(favorites));
    }
}
