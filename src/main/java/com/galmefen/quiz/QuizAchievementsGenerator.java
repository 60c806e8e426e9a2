/*
 * Builds the achievement catalogue from the bundled asset quiz_achievements.json, with every entry
 * marked not unlocked. The asset is read line by line into one string. Gson parses that string
 * into a map of entries, and each entry becomes a QuizAchievement whose mode comes from its type
 * field. A missing or unreadable asset gives an empty list rather than an error.
 */
package com.galmefen.quiz;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuizAchievementsGenerator implements QuizAchievementsProvider {

    private final Context context;
    private final Gson gson;

    public QuizAchievementsGenerator(Context context, Gson gson) {
        this.context = context;
        this.gson = gson;
    }

    /**
     * The achievements of the asset, all locked.
     */
    public ArrayList<QuizAchievement> generateAchievements() {
        // Copies the list into an ArrayList to match the declared concrete return type.
        return new ArrayList<>(generateAchievementsList(context, gson));
    }

    /**
     * Static, so a caller with a Context and Gson can build the list without an instance; the
     * result follows the parsed map's iteration order.
     */
    static List<QuizAchievement> generateAchievementsList(Context context, Gson gson) {
        List<QuizAchievement> list = new ArrayList<>();
        String jsonString = getAchievementsJsonFromAsset(context);

        // Empty text means the asset was missing, unreadable or empty, and Gson is not called.
        if (!TextUtils.isEmpty(jsonString)) {
            Achievements achievementsJson = gson.fromJson(jsonString, Achievements.class);
            // Guards against JSON that parses to null or has no achievements object.
            Map<String, Achievement> achievements = achievementsJson != null ? achievementsJson.achievements : null;

            if (achievements != null && !achievements.isEmpty()) {
                for (String s : achievements.keySet()) {
                    // Keys are used only to look up entries; each achievement's id comes from the
                    // entry's own id field.
                    Achievement value = achievements.get(s);

                    // The false flag creates each achievement locked. An unknown type makes
                    // getKind throw IllegalArgumentException, which stops the whole list from
                    // being built.
                    QuizAchievement item = new QuizAchievement(value.id, value.text, value.getKind(), false);
                    list.add(item);
                }
            }
        }

        return list;
    }

    private static String getAchievementsJsonFromAsset(Context context) {
        StringBuilder buf = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // Lines are joined without newlines; JSON whitespace between tokens is not significant, so
        // parsing still works.
        try (BufferedReader json = new BufferedReader(new InputStreamReader(assetManager.open("quiz_achievements.json"), StandardCharsets.UTF_8))) {
            String str;

            while ((str = json.readLine()) != null) {
                buf.append(str);
            }
        } catch (IOException ignore) {
        }

        // After an IOException, the builder holds only what was read before the failure, possibly
        // nothing.
        return buf.toString();
    }

    /**
     * Gson target for the top-level object; the field name must match the JSON key achievements.
     */
    private static class Achievements {
        Map<String, Achievement> achievements;
    }

    private static class Achievement {
        String id;
        String type;
        String text;

        /**
         * Maps type "effort" to QUIZZES and "expertise" to QUESTIONS. A null type throws
         * NullPointerException and any other value throws IllegalArgumentException.
         */
        QuizMode getKind() {
            QuizMode res;
            if (type.equals("effort")) {
                res = QuizMode.QUIZZES;
            } else if (type.equals("expertise")) {
                res = QuizMode.QUESTIONS;
            } else {
                throw new IllegalArgumentException("Invalid type");
            }

            return res;
        }
    }
}
