/*
 * Follows a word from the article screen's add-to-favourites menu item to the favourites screen.
 * The article is opened through the navigation helper, and its Intent is taken from the
 * application and built into an ArticleManagerActivityOALD. After the menu click, the test waits
 * for the manager to report the word added, closes the article and opens Favourites from the main
 * activity. The screen must then list the word as the only top-level item, below the two preloaded
 * folders.
 */
package com.galmefen.favorites_manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.article_manager.ArticleManagerActivityOALD;
import com.galmefen.engine.SlovoedEngine;
import com.galmefen.native_engine.PersistentArticle;
import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.MainActivity;
import com.galmefen.slovoed.R;
import com.galmefen.splash_screen_manager.BaseLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.registry.ServiceRegistry;
import core.ControllerHolder;
import screens.ScreenType;

@RunWith(RobolectricTestRunner.class)
public class FavoritesFolderFragmentTest {

    @Test
    public void theArticleMenuAddsTheWordThatTheFavouritesScreenLists() throws Exception {
        MainActivity main = FromStart.start();
        // a word that is not among the preloaded favourites (candle is)
        ArticleInfo compass = ((BaseFavoritesManager) ControllerHolder.favoritesManager).articleHelper
                .deserializeArticleItem(new PersistentArticle("13155", SlovoedEngine.serializeArticle(0, 7, "compass"), null));
        // Under Robolectric, starting the article screen only records an Intent; the next two
        // steps take that Intent and build the activity through setup.
        ServiceRegistry.navigationHelper.articleActions.showArticleWithOptions(compass, null, main);
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ArticleManagerActivityOALD> article = Robolectric.buildActivity(ArticleManagerActivityOALD.class, shown).setup();
        // the article is shown once the history records it, the favourites can change once loaded
        FromStart.waitFor(() -> !ControllerHolder.historyModel.getArticles().isEmpty() && !ControllerHolder.favoritesManager.isLocked());
        // The menu item is clicked through the activity's shadow, which runs the activity's
        // options handling.
        shadowOf(article.get()).clickMenuItem(R.id.article_manager_ui_add_to_favorites);
        // Adding happens later, so the wait ends only once the manager reports compass as added.
        FromStart.waitFor(() -> ControllerHolder.favoritesManager.isArticleAdded(compass));
        // The article activity is taken through pause, stop and destroy before Favourites is
        // opened.
        article.pause().stop().destroy();

        FromStart.openEntry(main, ScreenType.Favorites);

        FavoritesFolderFragment favorites = (FavoritesFolderFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        // the word, below the two folders the dictionary's preloaded favourites bring (loaded in the background)
        FromStart.waitFor(() -> favorites.controller.getFolderCount() == 2);
        // compass is the only item at the top level; the preloaded words stay inside their
        // folders.
        assertEquals(Collections.singletonList(compass), favorites.controller.getCurrentItems());
        assertEquals(2, favorites.controller.getFolderCount());
        // There are three rows, the two folder rows first and then compass, so child 2 is the
        // word's row, whose title shows its display headword.
        assertEquals(3, favorites.recyclerView.getChildCount());
        assertEquals(compass.getDisplayHeadword(), ((TextView) favorites.recyclerView.getChildAt(2).findViewById(R.id.favorites_article_title)).getText().toString());
    }
}
