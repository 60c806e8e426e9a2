package com.galmefen.quiz.prepack.config;

import json.JsonName;

import java.util.Arrays;

/**
 * Root of package_info.json. Only the two migration fields have getters.
 */
public class PrepackInfo {
    @JsonName("achievements")
    PrepackAchievementsInfo[] achievementsInfo;
    @JsonName("migration_achievements_info")
    PrepackAchievementsMigrationInfo achievementsMigrationInfo;
    @JsonName("categories")
    PrepackCategoriesInfo[] categoriesInfo;
    @JsonName("migration_info")
    PrepackHistoryMigrationInfo[] historyMigrationInfo;
    @JsonName("questions_total")
    Integer questionsTotal;

    public final PrepackAchievementsMigrationInfo getAchievementsMigrationInfo() {
        return this.achievementsMigrationInfo;
    }

    /**
     * Shallow copy that shares the row objects. Null stays null.
     */
    public final PrepackHistoryMigrationInfo[] getHistoryMigrationInfo() {
        if (this.historyMigrationInfo == null) {
            return null;
        }
        return Arrays.copyOf(this.historyMigrationInfo, this.historyMigrationInfo.length);
    }
}
