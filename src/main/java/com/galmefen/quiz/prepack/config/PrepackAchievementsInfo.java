package com.galmefen.quiz.prepack.config;

import json.JsonName;

/**
 * The fields are private and have no getters, so no other class can read them.
 */
public class PrepackAchievementsInfo {

    @JsonName("id")
    private String id;
    @JsonName("text")
    private String text;
    @JsonName("text_achiev")
    private String textAchievement;
    @JsonName("type")
    private String type;
}
