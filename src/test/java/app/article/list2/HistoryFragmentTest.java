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
import com.galmefen.navigation_manager.BaseNavigationUi;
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

import app.registry.ServiceRegistry;
import screens.ScreenType;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void anArticleShownIsRecordedAndListedByTheHistoryScreen() throws Exception {
        Robolectric.buildActivity(BaseLauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // the article "candle" (main list, row 7) of the explanatory sample, shown as a search result is
        ArticleInfo.ArticleInfoBuilder result = new ArticleInfo.ArticleInfoBuilder(new Dictionary.DictionaryId("13155"), 0, 7);
        result.headword = "candle";
        ArticleInfo candle = new ArticleInfo(result);
        ServiceRegistry.navigationHelper.articleActions.showArticleWithOptions(candle, null, main);
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ArticleManagerActivityOALD> article = Robolectric.buildActivity(ArticleManagerActivityOALD.class, shown).setup();
        settle();
        article.pause().stop().destroy();

        BaseNavigationUi ui = (BaseNavigationUi) main.navigationUi;
        ui.drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        int position = ui.listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(
                ui.adapter.findGroupIndex(ScreenType.History)));
        ui.listView.performItemClick(ui.listView.getChildAt(position), position, position);
        ui.drawerLayout.closeDrawer(GravityCompat.START, false);
        settle();

        HistoryFragment history = (HistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        assertEquals(Collections.singletonList(candle), history.adapter.articles);
        assertEquals(1, history.recyclerView.getChildCount());
        assertEquals("candle", ((TextView) history.recyclerView.getChildAt(0).findViewById(R.id.home_title)).getText().toString());
    }
}
