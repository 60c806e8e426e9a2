/*
 * Presenter with every collaborator null, so the settings and sound wiring are skipped.
 */
package com.galmefen.quiz;

public final class QuizPresenterDefault extends QuizPresenterImpl {
    protected QuizPresenterDefault()
    {
        super( null, null, null, null, null, null, null, null );
    }
}
