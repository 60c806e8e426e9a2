package com.galmefen.quiz.prepack.config;

import json.JsonName;

/**
 * One entry pairing an old numeric id with its PWA_ID string.
 */
public class PrepackAchievementMigrationInfoItem {
    @JsonName("old_id")
    Integer oldId;
    @JsonName("PWA_ID")
    String pwaId;

    public final Integer getOldId() {
        return this.oldId;
    }

    public final String getPwaId() {
        return this.pwaId;
    }
}
