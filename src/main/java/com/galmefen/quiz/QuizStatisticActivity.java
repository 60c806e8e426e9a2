/*
 * Shows progress statistics in a vertical RecyclerView backed by ProgressAdapter. The shared
 * presenter comes from EventBus.quizManager in onCreate. Each onStart subscribes to
 * getProgressList on the main thread with ProgressListConsumer, which is given this activity, and
 * onStop disposes that subscription.
 */
package com.galmefen.quiz;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.quiz_ui.R;

import events.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class QuizStatisticActivity extends AppCompatActivity {

    private RecyclerView statisticsList;
    private ProgressAdapter adapter;

    private Disposable subscription;
    private QuizPresenter controller;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quiz_statistic);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.quiz_manager_ui_oald10_progress_title);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        statisticsList = findViewById(R.id.quiz_statistic_list);

        controller = EventBus.quizManager.getController();
        initStatisticsList();
    }

    @Override
    protected void onStart() {
        // Lists are observed on the main thread because showing them updates the adapter; errors
        // go to ErrorTraceConsumer.
        subscription = controller.getProgressList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressListConsumer(this), ErrorTraceConsumer.instance);

        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Disposed on each onStop so no list reaches the adapter while the activity is hidden; the
        // next onStart subscribes again.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    private void initStatisticsList() {
        statisticsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ProgressAdapter(this);
        statisticsList.setAdapter(adapter);
    }

    /**
     * Passes the raw list straight to ProgressAdapter, which decides how its elements are shown.
     */
    final void showStatistics(List sections) {
        adapter.setItems(sections);
    }
}
