/*
 * Exercises the quiz through the started app: the navigation entry and its menu, the statistics
 * screen, the WebView page's JavaScript bridge, clearing progress, a bought dictionary's full
 * mode, migration of an older quiz database, and the refusal dialog on a demo dictionary. The
 * tests read live state from EventBus.quizManager and the menu fragment's adapter. They idle the
 * main looper before each check, so work posted there by clicks, bridge calls and dialog answers
 * has run. Row 1's title is a resource formatted with two numbers: the first follows the
 * correct-answer count and the second the total.
 */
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
    /**
     * Robolectric's application, used to open assets and to read the next activity that was
     * started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void menuStatisticsAndThePageBridgeRecordProgressUntilItIsCleared() throws Exception {
        MainActivity activity = FromStart.start();
        assertTrue("the sample catalog enables the quiz",
                ((BaseNavigationUi) activity.navigationUi).adapter.findGroupIndex(ScreenType.QuizList) >= 0);
        FromStart.openEntry(activity, ScreenType.QuizList);
        // Once the entry is opened, the fragment in the main container is the quiz menu.
        QuizListFragment menu = (QuizListFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.galmefen.slovoed.R.id.main_fragment_container);
        // The menu has four rows. As the later clicks show, row 0 opens the quiz page and row 1 is
        // the statistics entry.
        assertEquals(4, menu.adapter.getItemCount());
        // Before any progress is recorded, row 1 reads 0 correct of 500.
        assertEquals(activity.getString(2131820962, 0, 500), ((QuizMenuItem) menu.adapter.items.get(1)).title);

        // the statistics entry opens its screen
        menu.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Idling lets the click's posted work start the statistics activity before the application
        // shadow is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent statistics = shadowOf(app).getNextStartedActivity();
        assertEquals(QuizStatisticActivity.class.getName(), statistics.getComponent().getClassName());

        // the quiz page, as the screen registered for the quiz loads it, and its bridge
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        WebView page = quiz.findViewById(R.id.wv_quiz);
        assertEquals("file:///android_asset/quiz_prepack/index.html", shadowOf(page).getLastLoadedUrl());
        // Opening and closing the asset checks that the loaded page file exists, since open throws
        // when it is missing.
        app.getAssets().open("quiz_prepack/index.html").close();
        QuizActivity.QuizInterface bridge = (QuizActivity.QuizInterface) shadowOf(page).getJavascriptInterface("QuizInterface");
        // Bridge methods take JSON text as the page's script sends it. Here correct 4 is what row
        // 1's title shows as 4 further down.
        bridge.progress("{\"id\":\"idioms\",\"title\":\"Idioms\",\"total\":150,\"correct\":4}");
        bridge.achievement("first_quiz");
        bridge.persistentState("history", "{\"questLen\":4}");
        // A state request makes the app answer by loading a javascript: URL. After idling, that
        // URL carries the history stored just above and no fullMode key.
        bridge.stateRequest("categorySelection");
        shadowOf(Looper.getMainLooper()).idle();
        // the sample dictionary is not bought, so the page gets no full mode
        assertEquals("javascript:receiveDataFromParentApp({\"history\":{\"questLen\":4}})", shadowOf(page).getLastLoadedUrl());
        assertEquals(activity.getString(2131820962, 4, 500), ((QuizMenuItem) menu.adapter.items.get(1)).title);
        // The shared quiz manager holds the achievement list. Index 0 is the achievement that
        // first_quiz unlocks in this test.
        QuizManager manager = (QuizManager) EventBus.quizManager;
        assertTrue(manager.achievementList.getValue().get(0).isUnlocked());

        // clearing progress, once confirmed, starts every category and achievement again
        menu.onDialogButtonClicked("QUIZ_CONFIRM_CLEAR_PROGRESS_TAG", -1, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After clearing, row 1 goes back to 0 of 500 and the first achievement is locked again.
        assertEquals(activity.getString(2131820962, 0, 500), ((QuizMenuItem) menu.adapter.items.get(1)).title);
        assertTrue(!manager.achievementList.getValue().get(0).isUnlocked());
    }

    /** The categories and question totals of the quiz data the page uses (package_info.json). */
    private org.json.JSONObject quizData() throws Exception {
        // Reads the whole asset as UTF-8 and parses it. Try-with-resources closes the stream even
        // if parsing throws.
        try (java.io.InputStream in = app.getAssets().open("quiz_prepack/package_info.json")) {
            return new org.json.JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aBoughtDictionarysQuizPlayedThroughThePageCountsInStatisticsAndAchievements() throws Exception {
        MainActivity activity = FromStart.start();
        // the test's store sells the dictionary (billing answers unpaid everywhere else)
        com.galmefen.dictionary_manager.PurchaseResultTest.buy(new com.galmefen.dictionary_manager.Dictionary.DictionaryId("13155"));
        // and downloads its full word base, as its download row does (DownloadRowsTest)
        dictionaryserver.DictionaryFileServer server = dictionaryserver.DictionaryFileServer.start(new java.io.File("stubs/dictionary-server"));
        // Looks up the bought dictionary by the same id and starts downloading its first
        // component.
        com.galmefen.dictionary_manager.Dictionary bought = EventBus.getController().findDictionary(new com.galmefen.dictionary_manager.Dictionary.DictionaryId("13155"));
        EventBus.getController().getDictionaryPack(null).startDownload(bought.components.get(0), bought);
        // The download runs in the background, so the test polls until the quiz is available. The
        // server must stay up until then and is stopped right after.
        FromStart.waitFor(() -> ((QuizManager) EventBus.quizManager).isQuizAvailable());
        server.stop();
        FromStart.openEntry(activity, ScreenType.QuizList);
        QuizListFragment menu = (QuizListFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.galmefen.slovoed.R.id.main_fragment_container);
        QuizManager manager = (QuizManager) EventBus.quizManager;
        org.json.JSONObject data = quizData();
        org.json.JSONArray categories = data.getJSONArray("categories");
        // Categories load after the quiz becomes available, so the test waits for one progress
        // entry per category in package_info.json.
        FromStart.waitFor(() -> manager.progressList.getValue().size() == categories.length());
        assertEquals(categories.length(), manager.progressList.getValue().size());
        // Categories must keep the data file's order, each with its name as id and its
        // questions_total as total.
        for (int i = 0; i < categories.length(); i++) {
            assertEquals(categories.getJSONObject(i).getString("name"), manager.progressList.getValue().get(i).getId());
            assertEquals(categories.getJSONObject(i).getInt("questions_total"), manager.progressList.getValue().get(i).getTotal());
        }
        // With the full data, the file's questions_total takes the place of 500 as the second
        // title number.
        int total = data.getInt("questions_total");
        assertEquals(activity.getString(2131820962, 0, total), ((QuizMenuItem) menu.adapter.items.get(1)).title);

        // "Take the quiz" opens the page, which the app tells it is in full mode
        menu.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), started.getComponent().getClassName());
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, started).setup().get();
        WebView page = quiz.findViewById(R.id.wv_quiz);
        QuizActivity.QuizInterface bridge = (QuizActivity.QuizInterface) shadowOf(page).getJavascriptInterface("QuizInterface");
        bridge.stateRequest("categorySelection");
        shadowOf(Looper.getMainLooper()).idle();
        // Only the start of the reply is checked, so fullMode true must be the first key.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:receiveDataFromParentApp({\"fullMode\":true"));

        // two answers of the idioms, then the stage's score, as the page's script reports them
        bridge.stageRequest("question");
        bridge.persistentState("history", "{\"items\":{\"idioms\":{\"correct\":{\"id1\":{\"attempts\":1},\"id3\":{\"attempts\":1}}}},\"questLen\":4}");
        bridge.progress("{\"id\":\"idioms\",\"title\":\"Idioms\",\"total\":150,\"correct\":2}");
        bridge.achievement("first_quiz");
        bridge.stageRequest("score");
        shadowOf(Looper.getMainLooper()).idle();
        // Two correct answers show as 2 of the data total. The first achievement is unlocked and
        // the second stays locked.
        assertEquals(activity.getString(2131820962, 2, total), ((QuizMenuItem) menu.adapter.items.get(1)).title);
        assertTrue(manager.achievementList.getValue().get(0).isUnlocked());
        assertTrue(!manager.achievementList.getValue().get(1).isUnlocked());
    }

    @Test
    public void theOldQuizDataOfADictionaryMigratesAtTheStart() throws Exception {
        // the older app's quiz database of the explanatory sample: the first-quiz achievement
        // received, two idioms questions answered and one usage question tried in vain
        com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper.QuizMigrationDatabase old = androidx.room.Room.databaseBuilder(app,
                com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper.QuizMigrationDatabase.class, "quiz13155").build();
        // The database is named after the dictionary id and written through its open helper, so
        // rows go in exactly as the old tables hold them.
        androidx.sqlite.db.SupportSQLiteDatabase db = old.getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO achievementItems (_id, achID, received) VALUES (?, ?, ?), (?, ?, ?)", new Object[] {1, 1, 1, 2, 2, 0});
        // Each row gives _id, global_id, try and answered in that order. The third row has
        // answered 0, so only two rows count as correct.
        db.execSQL("INSERT INTO quizItems (_id, global_id, try, answered) VALUES (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?)",
                new Object[] {1, 301, 1, 1, 2, 303, 2, 1, 3, 201, 1, 0});
        // Closed before the app starts so that the start-up migration can open the same file.
        old.close();

        MainActivity activity = FromStart.start();
        QuizManager manager = (QuizManager) EventBus.quizManager;
        // The migration runs at start-up, so the test waits until the progress list is filled
        // before opening the menu.
        FromStart.waitFor(() -> !manager.progressList.getValue().isEmpty());
        FromStart.openEntry(activity, ScreenType.QuizList);
        QuizListFragment menu = (QuizListFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.galmefen.slovoed.R.id.main_fragment_container);
        assertEquals(activity.getString(2131820962, 2, quizData().getInt("questions_total")), ((QuizMenuItem) menu.adapter.items.get(1)).title);
        // The category at index 2 receives the two answered items.
        assertEquals(2, manager.progressList.getValue().get(2).getCorrect());
        assertTrue(manager.achievementList.getValue().get(0).isUnlocked());
        assertTrue(!manager.achievementList.getValue().get(1).isUnlocked());
        // the page gets the old answers as its history
        String history = (String) manager.states.get("history");
        assertTrue(history, history.contains("\"id3\""));
    }

    @Test
    public void onADemoDictionaryTheRefusalOpensTheDictionaryInMyDictionaries() {
        MainActivity activity = FromStart.start();
        FromStart.openEntry(activity, ScreenType.QuizList);
        QuizListFragment menu = (QuizListFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.galmefen.slovoed.R.id.main_fragment_container);
        // Answering the unavailable dialog with button -1 starts MainActivity. The test hands that
        // intent to the running activity and lets half a second pass on the looper.
        menu.onDialogButtonClicked("QUIZ_UNAVAILABLE_DIALOG_TAG", -1, null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        activity.handleIntent(open);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // The main container must then hold the same object that is registered as
        // ServiceRegistry.dictionaryHelper.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(com.galmefen.slovoed.R.id.main_fragment_container)
                == ServiceRegistry.dictionaryHelper);
    }
}
