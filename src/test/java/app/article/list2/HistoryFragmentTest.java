package app.article.list2;

import static org.junit.Assert.assertEquals;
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
import dictionary.selection.DictionarySelectionListener;
import screens.ScreenType;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    @Test
    public void anArticleShownIsRecordedAndListedByTheHistoryScreen() throws Exception {
        MainActivity main = FromStart.start();
        ArticleInfo candle = FromStart.candle();
        ServiceRegistry.navigationHelper.articleActions.showArticleWithOptions(candle, null, main);
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ArticleManagerActivityOALD> article = Robolectric.buildActivity(ArticleManagerActivityOALD.class, shown).setup();
        FromStart.waitFor(() -> !ControllerHolder.historyModel.getArticles().isEmpty());
        article.pause().stop().destroy();

        BaseNavigationUi ui = (BaseNavigationUi) main.navigationUi;
        ui.drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        int position = ui.listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(
                ui.adapter.findGroupIndex(ScreenType.History)));
        ui.listView.performItemClick(ui.listView.getChildAt(position), position, position);
        ui.drawerLayout.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        HistoryFragment history = (HistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        assertEquals(Collections.singletonList(candle), history.adapter.articles);
        assertEquals(1, history.recyclerView.getChildCount());
        assertEquals(candle.getDisplayHeadword(), ((TextView) history.recyclerView.getChildAt(0).findViewById(R.id.home_title)).getText().toString());

        // another dictionary chosen while History is shown: the list follows it
        DictionarySelectionListener selection = (DictionarySelectionListener) ((ArticleListPresenter) history.presenter).selectionObserver;
        selection.currentSelection.get().select(new Dictionary.DictionaryId("12646"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), history.adapter.articles);
    }
}
