/*
 * Shows achievements in a vertical RecyclerView under two tabs, and each tab switches the shared
 * presenter between QUIZZES and QUESTIONS mode. onCreate sets up the action bar and restores the
 * selected tab index. It then takes the presenter from EventBus.quizManager and builds the list
 * and the tabs. From onStart until onStop, a subscription to getAchievements is observed on the
 * main thread and passed to AchievementListConsumer, which is given this activity.
 * showAchievements is the hook that hands a list to the adapter. onDestroy resets the presenter's
 * mode.
 */
package com.galmefen.quiz;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.quiz_ui.R;

import events.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class QuizAchievementActivity extends AppCompatActivity {

    /**
     * Tab tags. onTabSelected compares them by reference, so the tabs must be tagged with these
     * same constant objects.
     */
    private static final String ACHIEVEMENT_QUIZESS_TAG = "ACHIEVEMENT_QUIZESS_TAG";
    private static final String ACHIEVEMENT_QUESTIONS_TAG = "ACHIEVEMENT_QUESTIONS_TAG";
    /**
     * Bundle key that keeps the selected tab position across activity recreation.
     */
    private static final String ACHIEVEMENT_SELECTED_TAB_INDEX_TAG = "ACHIEVEMENT_SELECTED_TAB_INDEX_TAG";

    private RecyclerView achievementsList;
    private AchievementsAdapter adapter;
    private TabLayout tabLayout;
    /**
     * Position of the selected tab, 0 unless restored; the tab listener keeps it current and
     * onSaveInstanceState saves it.
     */
    private int selectedTabIndex;

    private Disposable subscription;
    private QuizPresenter controller;

    /**
     * Up navigation acts like the back button; returning true marks the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quiz_achievements);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.quiz_manager_ui_oald10_achievement_awards_title);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Only a recreated activity has a saved index; a fresh start keeps 0, the quizzes tab.
        if (savedInstanceState != null) {
            selectedTabIndex = savedInstanceState.getInt(ACHIEVEMENT_SELECTED_TAB_INDEX_TAG, 0);
        }

        controller = EventBus.quizManager.getController();
        initAchievementsList();
        initTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter comes from EventBus.quizManager rather than being owned here, so the mode
        // chosen through the tabs is undone when the screen goes away.
        controller.resetMode();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(ACHIEVEMENT_SELECTED_TAB_INDEX_TAG, selectedTabIndex);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribes each time the activity becomes visible. Emissions are moved to the main
        // thread because showing them updates the RecyclerView adapter, and errors go to
        // ErrorTraceConsumer.
        subscription = controller.getAchievements()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AchievementListConsumer(this), ErrorTraceConsumer.instance);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Disposing stops achievement lists from reaching the adapter while the activity is not
        // visible; the next onStart subscribes again.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    private void initTabs() {
        tabLayout = findViewById(R.id.tab_layout);
        TabLayout.Tab quizessTab = tabLayout.newTab().setText(R.string.quiz_manager_ui_oald10_quizess_tab_title).setTag(ACHIEVEMENT_QUIZESS_TAG);
        tabLayout.addTab(quizessTab);
        TabLayout.Tab questionsTab = tabLayout.newTab().setText(R.string.quiz_manager_ui_oald10_questions_tab_title).setTag(ACHIEVEMENT_QUESTIONS_TAG);
        tabLayout.addTab(questionsTab);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTabIndex = tab.getPosition();
                // Tags hold the constants set above, so reference equality gives QUIZZES for the
                // quizzes tab and QUESTIONS for any other tab.
                QuizMode mode = tab.getTag() == ACHIEVEMENT_QUIZESS_TAG ? QuizMode.QUIZZES : QuizMode.QUESTIONS;
                controller.setMode(mode);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The listener is registered before this call so that it sees the selection. For a
        // restored index of 1, the questions tab is selected, onTabSelected runs and QUESTIONS
        // mode is pushed to the presenter.
        tabLayout.getTabAt(selectedTabIndex).select();
    }

    private void initAchievementsList() {
        achievementsList = findViewById(R.id.achievements_tab_list);
        // Vertical, non-reversed list with divider lines between rows.
        achievementsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        achievementsList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new AchievementsAdapter(this);
        achievementsList.setAdapter(adapter);
    }

    /**
     * Hands each achievement list to the adapter; onStart's observeOn keeps this call on the main
     * thread.
     */
    final void showAchievements(List sections) {
        adapter.setItems(sections);
    }
}
