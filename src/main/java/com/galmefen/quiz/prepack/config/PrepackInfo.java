/*
 * Root of the parsed package_info.json config, which Gson fills with achievements, categories,
 * history migration, achievement migration and a question total. Only the two migration parts have
 * getters. The history migration array comes back as a shallow copy, or as null when the key was
 * absent.
 */
package com.galmefen.quiz.prepack.config;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class PrepackInfo {
    @SerializedName("achievements")
    PrepackAchievementsInfo[] achievementsInfo;
    @SerializedName("migration_achievements_info")
    PrepackAchievementsMigrationInfo achievementsMigrationInfo;
    @SerializedName("categories")
    PrepackCategoriesInfo[] categoriesInfo;
    @SerializedName("migration_info")
    PrepackHistoryMigrationInfo[] historyMigrationInfo;
    @SerializedName("questions_total")
    Integer questionsTotal;

    public final PrepackAchievementsMigrationInfo getAchievementsMigrationInfo() {
        return this.achievementsMigrationInfo;
    }

    public final PrepackHistoryMigrationInfo[] getHistoryMigrationInfo() {
        if (this.historyMigrationInfo == null) {
            return null;
        }
        return Arrays.copyOf(this.historyMigrationInfo, this.historyMigrationInfo.length);
    }
}
