/*
 * Turns a tab selection on the achievements screen into a presenter mode and records the tab index
 * on the fragment.
 */
package com.galmefen.quiz;

import com.google.android.material.tabs.TabLayout;

public class QuizTabListener implements TabLayout.OnTabSelectedListener {

    public final QuizAchievementsFragment parent;

    public QuizTabListener( QuizAchievementsFragment parent )
    {
        this.parent = parent;
    }

    @Override
    public void onTabSelected( TabLayout.Tab tab )
    {
        parent.selectedTab = tab.getPosition();
        // Only the classic tab's tag gives QUIZZES; any other tab gives QUESTIONS.
        final QuizMode mode = ( tab.getTag() == "ACHIEVEMENT_QUIZESS_TAG"
                                ? QuizMode.QUIZZES : QuizMode.QUESTIONS );
        parent.presenter.setMode( mode );
    }

    @Override
    public void onTabUnselected( TabLayout.Tab tab )
    {

    }

    @Override
    public void onTabReselected( TabLayout.Tab tab )
    {

    }
}
