/*
 * Maps an old global question id and category name to a PWA question id, all read by Gson; the
 * getters return the fields as stored, possibly null.
 */
package com.galmefen.quiz.prepack.config;

import com.google.gson.annotations.SerializedName;

public class PrepackHistoryMigrationInfo {
    @SerializedName("category_name")
    String categoryName;
    @SerializedName("old_global_id")
    Integer oldGlobalId;
    @SerializedName("PWA_question_ID")
    String pwaQuestionId;

    public final String getCategoryName() {
        return this.categoryName;
    }

    public final Integer getOldGlobalId() {
        return this.oldGlobalId;
    }

    public final String getPwaQuestionId() {
        return this.pwaQuestionId;
    }
}
