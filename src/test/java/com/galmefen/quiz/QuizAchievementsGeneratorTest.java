package com.galmefen.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuizAchievementsGeneratorTest {

    @Test
    public void effortCountsAsQuizzesAndExpertiseAsQuestionsAllLocked() {
        List<QuizAchievement> list = QuizAchievementsGenerator.generateAchievementsList(
                RuntimeEnvironment.getApplication(), new Gson());
        Map<String, QuizAchievement> byId = new HashMap<>();
        for (QuizAchievement achievement : list) {
            byId.put(achievement.getId(), achievement);
            assertFalse(achievement.isUnlocked());
        }
        assertEquals(2, list.size());
        assertEquals(QuizMode.QUIZZES, byId.get("first_quiz").getMode());
        assertEquals(QuizMode.QUESTIONS, byId.get("ten_correct").getMode());
    }
}
