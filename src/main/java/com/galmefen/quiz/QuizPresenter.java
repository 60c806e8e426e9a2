package com.galmefen.quiz;

import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import actions.NavigationItem;
import app.hint.HintType;
import app.hint.PendingHint;

import java.util.List;

/**
 * Contract between the quiz screens and their data. Most members are abstract.
 */
public abstract class QuizPresenter {
    public abstract void clearProgress();
    public abstract void saveState();
    public abstract void resetMode();
    public abstract void markFinished();
    public abstract v4.n_2<List<QuizAchievement>> getAchievements();
    public abstract H4.b_2 observeStats();
    public abstract i5.b_2 getFinishedEvents();
    public abstract v4.n_2<Float> getFontScale();
    public abstract String getStateJson();
    /**
     * Returns null unless a subclass overrides it.
     */
    public v4.n_2<QuizProgress> getProgress(){ return null; }
    public abstract v4.n_2<List<QuizProgress>> getProgressList();
    public abstract v4.n_2<Pair<HintType, PendingHint>> getDirectionEvents();
    public abstract v4.n_2<Boolean> getSoundEnabled();
    public abstract boolean isInDictionary(String word);
    public abstract boolean isFullMode();
    public abstract Boolean getInProgress();
    public abstract v4.b_2 playWord(Context context, String word);
    public abstract void openDictionaryActivity(FragmentActivity context);
    public abstract void selectArticle(NavigationItem forward);
    /**
     * The mode flag is passed to the session unchanged.
     */
    public abstract v4.b_2 startQuizSession(String word, String article, boolean mode);
    public abstract void unlockAchievement(String achievement);
    public abstract void putPersistentState(String key, String obj);
    public abstract void saveProgress(String json);
    public abstract void setMode(QuizMode full);
    public abstract void setFullMode(boolean mode);
    public abstract boolean openDialog(HintType type, androidx.fragment.app.FragmentManager supportFragmentManager, PendingHint hint);
    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean hasQuizzes(){ return false; }
}
