/*
 * Quiz presenter that post-processes QuizPresenterImpl's progress streams. getProgressList() and
 * getProgress() both map super.getProgressList() through callbacks bound to this instance.
 * aggregateProgress() folds a list into one "all" entry, and isAllQuestionsAnswered() reads
 * getProgress()'s first value synchronously. progressComparator orders entries by their fixed id
 * rank.
 */
package com.galmefen.quiz;

import android.app.Activity;

import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.SoundStateNotifier;

import navigation.NavigationBridge;
import app.ui.CallbackDispatcher;
import app.ui.DispatchingCallback;
import app.navigation.ArticleActions;
import wotd.WotManager;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservableMap;

public final class QuizProgressManager extends QuizPresenterImpl {
    public final QuizSortComparator progressComparator = new QuizSortComparator(0, this);

    public QuizProgressManager(NavigationBridge bridge, DownloadController downloadController, WotManager quizStorage,
                               ArticleActions articleActions, SoundStateNotifier soundStateNotifier, SettingsManager settingsManager,
                               NavigationBridge otherBridge, Class<? extends Activity> activityClass) {
        super(bridge, downloadController, quizStorage, articleActions, soundStateNotifier, settingsManager, otherBridge,
                activityClass);
    }

    @Override
    public final Observable<List<QuizProgress>> getProgressList() {
        Observable<List<QuizProgress>> upstream = super.getProgressList();
        DispatchingCallback dispatchingCallback = new DispatchingCallback(14, this);
        return new ObservableMap<>(upstream, dispatchingCallback);
    }

    /**
     * Sums correct and total answers over the list. For example, entries with 3 correct of 10 and
     * 5 correct of 20 give a total of 30 and 8 correct. A zero total, as from an empty list,
     * becomes 500.
     */
    public final QuizProgress aggregateProgress(List<QuizProgress> list) {
        int correct = 0;
        int total = 0;
        for (QuizProgress progressItem : list) {
            final int itemCorrect = progressItem.getCorrect();
            final int itemTotal = progressItem.getTotal();
            correct = correct + itemCorrect;
            total = total + itemTotal;
        }
        int totalOrDefault = 500;
        if (total > 0) {
            totalOrDefault = total;
        }
        int cappedCorrect = correct;
        if (correct > totalOrDefault) {
            cappedCorrect = 500;
        }
        return new QuizProgress("all", "", totalOrDefault, cappedCorrect);
    }

    @Override
    public final Observable<QuizProgress> getProgress() {
        // Maps the whole list, not a single item, to one QuizProgress.
        Observable<List<QuizProgress>> upstream = super.getProgressList();
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(13, this);
        return new ObservableMap<>(upstream, callbackDispatcher);
    }

    @Override
    public final boolean isAllQuestionsAnswered() {
        // blockingFirst() blocks the calling thread until getProgress() emits. The result is true
        // only for a total of exactly 500 with every answer correct: 500 of 500 gives true, while
        // 499 of 499 gives false.
        QuizProgress progressItem = getProgress().blockingFirst();
        return progressItem.getTotal() == 500 && progressItem.getCorrect() == progressItem.getTotal();
    }
}
