package com.galmefen.quiz.prepack.config;

import json.JsonName;

import java.util.Arrays;

public class PrepackAchievementsMigrationInfo {
    /**
     * Only the "Android" key is mapped here.
     */
    @JsonName("Android")
    PrepackAchievementMigrationInfoItem[] androidInfo;

    /**
     * Shallow copy: callers get a new array that shares the same item objects.
     */
    public final PrepackAchievementMigrationInfoItem[] getAndroidInfo() {
        if (this.androidInfo == null) {
            return null;
        }
        return Arrays.copyOf(this.androidInfo, this.androidInfo.length);
    }
}
