/*
 * No-op completion callback for the Completable observers that QuizFragment.handleUrl subscribes.
 */
package com.galmefen.quiz;

import java.util.regex.Pattern;
import io.reactivex.functions.Action;

public final class EmptyRunnable implements Action {
    @Override
    public final void run() {
        Pattern pattern = QuizFragment.soundUrlPattern;
    }
}
