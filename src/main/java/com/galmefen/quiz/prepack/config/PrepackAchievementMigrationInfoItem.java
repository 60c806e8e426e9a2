/*
 * Pairs an old numeric achievement id with its PWA_ID string, both filled by Gson and returned
 * unchanged by the getters.
 */
package com.galmefen.quiz.prepack.config;

import com.google.gson.annotations.SerializedName;

public class PrepackAchievementMigrationInfoItem {
    @SerializedName("old_id")
    Integer oldId;
    @SerializedName("PWA_ID")
    String pwaId;

    public final Integer getOldId() {
        return this.oldId;
    }

    public final String getPwaId() {
        return this.pwaId;
    }
}
