/*
 * Gson fills these private fields by reflection from the keys id, text, text_achiev and type.
 */
package com.galmefen.quiz.prepack.config;

import com.google.gson.annotations.SerializedName;

public class PrepackAchievementsInfo {

    @SerializedName("id")
    private String id;
    @SerializedName("text")
    private String text;
    @SerializedName("text_achiev")
    private String textAchievement;
    @SerializedName("type")
    private String type;
}
