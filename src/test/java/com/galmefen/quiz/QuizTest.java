package com.galmefen.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import androidx.core.view.GravityCompat;

import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.slovoed.MainActivity;
import com.galmefen.splash_screen_manager.BaseLauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.registry.ServiceRegistry;
import events.EventBus;
import screens.ScreenType;

/**
 * The quiz from the start: the drawer entry the sample catalog enables, its menu, the statistics
 * screen, the quiz page's bridge recording progress and achievements, and clearing progress.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void freshMainNavigation() {
        // the registry keeps the main navigation (and its screen) of an earlier test's application
        ServiceRegistry.navigationHelper.controllers.remove("MAIN_ACTIVITY");
    }

    private MainActivity startFromLauncher() {
        Robolectric.buildActivity(BaseLauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(app).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void menuStatisticsAndThePageBridgeRecordProgressUntilItIsCleared() throws Exception {
        MainActivity activity = startFromLauncher();
        BaseNavigationUi ui = (BaseNavigationUi) activity.navigationUi;
        ui.drawerLayout.openDrawer(GravityCompat.START, false);
        ExpandableListView list = ui.listView;
        int group = ui.adapter.findGroupIndex(ScreenType.QuizList);
        assertTrue("the sample catalog enables the quiz", group >= 0);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        ui.drawerLayout.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        QuizListFragment menu = (QuizListFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.galmefen.slovoed.R.id.main_fragment_container);
        assertEquals(4, menu.adapter.getItemCount());
        assertEquals(activity.getString(2131820962, 0, 500), ((QuizMenuItem) menu.adapter.items.get(1)).title);

        // the statistics entry opens its screen
        menu.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent statistics = shadowOf(app).getNextStartedActivity();
        assertEquals(QuizStatisticActivity.class.getName(), statistics.getComponent().getClassName());

        // the quiz page, as the screen registered for the quiz loads it, and its bridge
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        WebView page = quiz.findViewById(R.id.wv_quiz);
        assertEquals("file:///android_asset/quiz_prepack/index.html", shadowOf(page).getLastLoadedUrl());
        app.getAssets().open("quiz_prepack/index.html").close();
        QuizActivity.QuizInterface bridge = (QuizActivity.QuizInterface) shadowOf(page).getJavascriptInterface("QuizInterface");
        bridge.progress("{\"id\":\"idioms\",\"title\":\"Idioms\",\"total\":150,\"correct\":4}");
        bridge.achievement("first_quiz");
        bridge.persistentState("history", "{\"questLen\":4}");
        bridge.stateRequest("categorySelection");
        shadowOf(Looper.getMainLooper()).idle();
        // the sample dictionary is not bought, so the page gets no full mode
        assertEquals("javascript:receiveDataFromParentApp({\"history\":{\"questLen\":4}})", shadowOf(page).getLastLoadedUrl());
        assertEquals(activity.getString(2131820962, 4, 500), ((QuizMenuItem) menu.adapter.items.get(1)).title);
        QuizManager manager = (QuizManager) EventBus.quizManager;
        assertTrue(manager.achievementList.getValue().get(0).isUnlocked());

        // clearing progress, once confirmed, starts every category and achievement again
        menu.onDialogButtonClicked("QUIZ_CONFIRM_CLEAR_PROGRESS_TAG", -1, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(2131820962, 0, 500), ((QuizMenuItem) menu.adapter.items.get(1)).title);
        assertTrue(!manager.achievementList.getValue().get(0).isUnlocked());
    }
}
