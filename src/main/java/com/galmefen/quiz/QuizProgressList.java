/*
 * An ArrayList typed to QuizProgress elements, with no added behaviour.
 */
package com.galmefen.quiz;

import java.util.ArrayList;

public final class QuizProgressList extends ArrayList<QuizProgress> {
    public QuizProgressList() {
    }
}
