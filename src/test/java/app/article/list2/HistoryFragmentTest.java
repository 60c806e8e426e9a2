/*
 * Robolectric tests of the History screen, each starting the whole app. The first shows an
 * article, checks that History lists it, then checks that the list follows a new dictionary
 * selection. The other two write rows into the older app's history database before the app starts.
 * The app should then migrate them once and list them newest first, including a row saved without
 * a time.
 */
package app.article.list2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.article_manager.ArticleManagerActivityOALD;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.favorites_manager.BaseFavoritesManager;
import com.galmefen.history_manager.BaseDBHistoryManager;
import com.galmefen.history_manager.migration.HistoryOldSlovoedMigrationHelper;
import com.galmefen.settings_manager.BaseSettingsManager;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.registry.ServiceRegistry;
import core.ControllerHolder;
import dictionary.selection.DictionarySelectionListener;
import events.EventBus;
import screens.ScreenType;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    @Test
    public void anArticleShownIsRecordedAndListedByTheHistoryScreen() throws Exception {
        MainActivity main = FromStart.start();
        ArticleInfo candle = FromStart.candle();
        // Showing the article only records an intent, because Robolectric does not launch it. The
        // test takes that intent and builds the activity itself.
        ServiceRegistry.navigationHelper.articleActions.showArticleWithOptions(candle, null, main);
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ArticleManagerActivityOALD> article = Robolectric.buildActivity(ArticleManagerActivityOALD.class, shown).setup();
        // The history write is asynchronous, so the test waits for it before tearing the article
        // screen down.
        FromStart.waitFor(() -> !ControllerHolder.historyModel.getArticles().isEmpty());
        article.pause().stop().destroy();

        BaseNavigationUi ui = (BaseNavigationUi) main.navigationUi;
        // Opening the drawer without animation and idling the looper lays out the drawer list's
        // rows before the click.
        ui.drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt indexes flat rows, so the History group's packed position is converted to its
        // flat position first.
        int position = ui.listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(
                ui.adapter.findGroupIndex(ScreenType.History)));
        ui.listView.performItemClick(ui.listView.getChildAt(position), position, position);
        ui.drawerLayout.closeDrawer(GravityCompat.START, false);
        // Idling for a second lets the drawer close and the History fragment transaction run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        HistoryFragment history = (HistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        assertEquals(Collections.singletonList(candle), history.adapter.articles);
        assertEquals(1, history.recyclerView.getChildCount());
        assertEquals(candle.getDisplayHeadword(), ((TextView) history.recyclerView.getChildAt(0).findViewById(R.id.home_title)).getText().toString());

        // another dictionary chosen while History is shown: the list follows it
        DictionarySelectionListener selection = (DictionarySelectionListener) ((ArticleListPresenter) history.presenter).selectionObserver;
        // Selects a different dictionary through the presenter's own selection observer. The list
        // is then expected to reload empty.
        selection.currentSelection.get().select(new Dictionary.DictionaryId("12646"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), history.adapter.articles);
    }

    @Test
    public void theOldHistoryOfADictionaryIsListedNewestFirstAndMigratesOnce() throws Exception {
        // the older app's history database of the explanatory sample: candle shown after amber
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Each group of six values fills _id, word, path, time, engine and folder_flag. Candle's
        // time of 2000 is later than amber's 1000, so candle is expected first.
        MainActivity main = startWithOldHistory(" VALUES (?, ?, ?, ?, ?, ?), (?, ?, ?, ?, ?, ?)",
                1, "candle", "", 2000, SlovoedEngine.serializeArticle(0, 5, null), 0,
                2, "amber", "", 1000, SlovoedEngine.serializeArticle(0, 0, null), 0);
        BaseDBHistoryManager model = (BaseDBHistoryManager) ControllerHolder.historyModel;
        HistoryFragment history = (HistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        assertEquals(Arrays.asList("candle", "amber"), Arrays.asList(history.adapter.articles.get(0).getDisplayHeadword(),
                history.adapter.articles.get(1).getDisplayHeadword()));

        // a later dictionary list and a later start find nothing more to migrate
        model.onDictionaryListChanged();
        FromStart.waitFor(() -> model.runningMigrations.isEmpty());
        // After a second migration pass started by the dictionary list change, the model still
        // holds only the two rows.
        assertEquals(2, ((List) model.getItems(null).blockingFirst()).size());
        // A freshly built migration helper must find nothing left to migrate.
        assertFalse(ServiceRegistry.historyMigrationHelpers[0].withContext(app)
                .withDictionaryManager((com.galmefen.dictionary_manager.ParagonDictionaryManager) ServiceRegistry.navigationHelper.dictionaryManager)
                .withSettingsManager((BaseSettingsManager) EventBus.settingsManager).build().needsMigration());
    }

    @Test
    public void anOldHistoryRowWithoutATimeIsMigratedWithTheOthers() throws Exception {
        // the older app's history database of the explanatory sample: amber was saved without a time
        MainActivity main = startWithOldHistory(" VALUES (?, ?, ?, ?, ?, ?), (?, ?, ?, NULL, ?, ?)",
                1, "candle", "", 2000, SlovoedEngine.serializeArticle(0, 5, null), 0,
                2, "amber", "", SlovoedEngine.serializeArticle(0, 0, null), 0);
        HistoryFragment history = (HistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        // The row without a time still appears, listed after candle.
        assertEquals(Arrays.asList("candle", "amber"), history.adapter.articles.stream()
                .map(ArticleInfo::getDisplayHeadword).collect(java.util.stream.Collectors.toList()));
    }

    /** Writes the older app's history rows of the explanatory sample, starts the app and opens History once both are migrated. */
    private static MainActivity startWithOldHistory(String values, Object... rows) throws Exception {
        HistoryOldSlovoedMigrationHelper.HistoryMigrationDatabase old = androidx.room.Room.databaseBuilder(RuntimeEnvironment.getApplication(),
                HistoryOldSlovoedMigrationHelper.HistoryMigrationDatabase.class, "items_13155").build();
        // The rows are bound through execSQL's argument array, matched to the placeholders in
        // values.
        old.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO history (_id, word, path, time, engine, folder_flag)" + values, rows);
        // Closed before the app starts, so the app's migration opens the database file on its own.
        old.close();

        MainActivity main = FromStart.start();
        BaseDBHistoryManager model = (BaseDBHistoryManager) ControllerHolder.historyModel;
        // Waits until both rows are in the model and no migration is still running, so History
        // shows the final list.
        FromStart.waitFor(() -> model.getArticles().size() == 2 && model.runningMigrations.isEmpty());
        FromStart.openEntry(main, ScreenType.History);
        return main;
    }
}
