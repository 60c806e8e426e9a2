/*
 * Declares what quiz screens ask of the presenter: streams for achievements, progress, stats, font
 * scale, sound and events, plus saving of progress and page state, quiz mode switching, and
 * dictionary actions such as playing a word or opening a hint dialog. Two members have bodies:
 * getProgress returns null and isAllQuestionsAnswered returns false, and QuizPresenterImpl
 * overrides neither.
 */
package com.galmefen.quiz;

import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import screens.ScreenType;
import app.hint.HintType;
import app.hint.PendingHint;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public abstract class QuizPresenter {
    public abstract void clearProgress();
    public abstract void saveState();
    public abstract void resetMode();
    public abstract void markFinished();
    /**
     * QuizPresenterImpl returns only the achievements of the mode last set through setMode or
     * resetMode.
     */
    public abstract Observable<List<QuizAchievement>> getAchievements();
    public abstract Observable observeStats();
    /**
     * Subscribers to this subject only see finish events sent after they subscribe.
     */
    public abstract PublishSubject getFinishedEvents();
    public abstract Observable<Float> getFontScale();
    public abstract String getStateJson();
    public Observable<QuizProgress> getProgress(){ return null; }
    public abstract Observable<List<QuizProgress>> getProgressList();
    public abstract Observable<Pair<HintType, PendingHint>> getDirectionEvents();
    public abstract Observable<Boolean> getSoundEnabled();
    public abstract boolean isInDictionary(String word);
    public abstract boolean isFullMode();
    public abstract Boolean getInProgress();
    public abstract Completable playWord(Context context, String word);
    public abstract void openDictionaryActivity(FragmentActivity context);
    public abstract void selectArticle(ScreenType forward);
    public abstract Completable startQuizSession(String word, String article, boolean mode);
    public abstract void unlockAchievement(String achievement);
    public abstract void putPersistentState(String key, String obj);
    public abstract void saveProgress(String json);
    public abstract void setMode(QuizMode full);
    public abstract void setFullMode(boolean mode);
    public abstract boolean openDialog(HintType type, androidx.fragment.app.FragmentManager supportFragmentManager, PendingHint hint);
    public boolean isAllQuestionsAnswered(){ return false; }
}
