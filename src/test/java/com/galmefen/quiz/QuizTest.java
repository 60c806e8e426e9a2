package com.galmefen.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void menuStatisticsAndThePageBridgeRecordProgressUntilItIsCleared() throws Exception {
        MainActivity activity = FromStart.start();
        assertTrue("the sample catalog enables the quiz",
                ((BaseNavigationUi) activity.navigationUi).adapter.findGroupIndex(ScreenType.QuizList) >= 0);
        FromStart.openEntry(activity, ScreenType.QuizList);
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

    @Test
    public void onADemoDictionaryTheRefusalOpensTheDictionaryInMyDictionaries() {
        MainActivity activity = FromStart.start();
        FromStart.openEntry(activity, ScreenType.QuizList);
        QuizListFragment menu = (QuizListFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.galmefen.slovoed.R.id.main_fragment_container);
        menu.onDialogButtonClicked("QUIZ_UNAVAILABLE_DIALOG_TAG", -1, null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        activity.handleIntent(open);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(com.galmefen.slovoed.R.id.main_fragment_container)
                == ServiceRegistry.dictionaryHelper);
    }
}
