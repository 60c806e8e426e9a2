/*
 * Holds the achievement migration entries that Gson reads from the JSON key Android.
 */
package com.galmefen.quiz.prepack.config;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class PrepackAchievementsMigrationInfo {
    @SerializedName("Android")
    PrepackAchievementMigrationInfoItem[] androidInfo;

    public final PrepackAchievementMigrationInfoItem[] getAndroidInfo() {
        if (this.androidInfo == null) {
            return null;
        }
        // The copy is shallow: the returned array can be changed freely, but its items are the
        // shared stored objects.
        return Arrays.copyOf(this.androidInfo, this.androidInfo.length);
    }
}
