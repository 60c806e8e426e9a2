package com.galmefen.quiz.prepack.config;

import json.JsonName;

public class PrepackCategoriesInfo {
    @JsonName("name")
    private String name;
    /**
     * Primitive ints read as 0, never null, when unset.
     */
    @JsonName("order")
    private int order;
    @JsonName("questions_total")
    private int questionsTotal;
}
