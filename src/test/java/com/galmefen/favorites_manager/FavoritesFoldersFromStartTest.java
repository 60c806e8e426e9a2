/*
 * Opens Favourites on a freshly started app and checks the words of the preloaded Light folder and
 * their sorting. The static helpers are shared with the other favourites tests in this package.
 * open waits until both preloaded folders are there and the manager is unlocked. The other two
 * helpers force a layout of the RecyclerView and then read either the word titles or a row found
 * by its name.
 */
package com.galmefen.favorites_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.MainActivity;
import com.galmefen.slovoed.R;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import screens.ScreenType;

/** The favourites screen from the start: the preloaded folders' words, sorting and the folders' edit mode. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesFoldersFromStartTest {

    static FavoritesFolderFragment open() throws Exception {
        MainActivity main = FromStart.start();
        FromStart.openEntry(main, ScreenType.Favorites);
        FavoritesFolderFragment favorites = (FavoritesFolderFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        FromStart.waitFor(() -> favorites.controller.getFolderCount() == 2 && !favorites.controller.favoritesManager.isLocked());
        return favorites;
    }

    static List<String> shownWords(FavoritesFolderFragment favorites) {
        // Measuring and laying out at exactly 480 by 800 makes the RecyclerView bind its rows now,
        // so the children read next match the current data; only rows that fit in that height are
        // seen.
        favorites.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        favorites.recyclerView.layout(0, 0, 480, 800);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < favorites.recyclerView.getChildCount(); i++) {
            // Rows without an article title, such as folder rows, are skipped, so only words are
            // listed, in screen order.
            TextView title = favorites.recyclerView.getChildAt(i).findViewById(R.id.favorites_article_title);
            if (title != null) {
                words.add(title.getText().toString());
            }
        }
        return words;
    }

    static View row(FavoritesFolderFragment favorites, String name) {
        favorites.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        favorites.recyclerView.layout(0, 0, 480, 800);
        // Rows are matched by their name_text, and the first with exactly that text is returned;
        // no match fails the test and names the row it looked for.
        for (int i = 0; i < favorites.recyclerView.getChildCount(); i++) {
            TextView text = favorites.recyclerView.getChildAt(i).findViewById(R.id.name_text);
            if (text != null && name.equals(text.getText().toString())) {
                return favorites.recyclerView.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void theLightFolderListsItsWordsAndSortsThem() throws Exception {
        FavoritesFolderFragment favorites = open();
        row(favorites, "Light").performClick();
        // Light opens with its words A to Z: beacon before candle.
        FromStart.waitFor(() -> shownWords(favorites).equals(List.of("beacon", "candle")));
        assertEquals(List.of("beacon", "candle"), shownWords(favorites));

        // Called so that sortingPopup, which the next lines read, is ready.
        favorites.getSortingPopup();
        // The item's title is checked first, so the click that follows picks the intended order.
        assertEquals("Z to A", favorites.sortingPopup.getMenu().findItem(2131296565).getTitle().toString());
        // The listener is called directly with that item, as a tap on it would do.
        favorites.sortingMenuListener.onMenuItemClick(favorites.sortingPopup.getMenu().findItem(2131296565));
        // The order is reversed at once, with no wait.
        assertEquals(List.of("candle", "beacon"), shownWords(favorites));
    }

}
