/*
 * Gson-mapped category with a name, order and questions_total; an int whose key is absent keeps
 * its default of 0.
 */
package com.galmefen.quiz.prepack.config;

import com.google.gson.annotations.SerializedName;

public class PrepackCategoriesInfo {
    @SerializedName("name")
    private String name;
    @SerializedName("order")
    private int order;
    @SerializedName("questions_total")
    private int questionsTotal;
}
